/*
 * Keeps card dumps as JSON in the DUMPS table, each with a card id, a creation time and a display
 * flag. saveDump takes a whole dump, reads the card serial number out of it, and saves a new
 * record whose display flag mirrors whether the main screen reports offline; save upserts by _id.
 */
package app.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONObject;

import app.nfc.AppLogger;
import database.AppDatabase;
import components.AppComponents;

public class DumpRecord extends BaseRecord<DumpRecord> {

	public int rowId;
	public long dateCreation;
	public long cardId;
	public JSONObject data;
	public boolean display = true;

	/**
	 * An empty dump is skipped; a dump lacking environment/holder, serialNumber or Value throws
	 * inside the try and is only logged.
	 */
	public static void saveDump(JSONObject dump) {
		boolean shouldDisplay = AppComponents.getInstance().getMainScreen().isOffline();
		try {
			if (dump.length() != 0) {
				long cardId = dump
						.getJSONObject("environment/holder")
						.getJSONObject("serialNumber")
						.getLong("Value");
				DumpRecord dr = new DumpRecord(cardId, dump);
				dr.display = shouldDisplay;
				dr.save(AppDatabase.getInstance().getWritableDatabase());
			}
		} catch (Exception e) {
			AppLogger.getInstance().logException("saveDump", DumpRecord.class, e);
		}
	}

	public DumpRecord(
			long cardId,
			long dateCreation,
			JSONObject data
	) {
		this.cardId = cardId;
		this.data = data;
		this.dateCreation = dateCreation;
	}

	public DumpRecord(long cardId, JSONObject data) {
		this.cardId = cardId;
		this.data = data;
		this.dateCreation = System.currentTimeMillis();
	}
	
	public DumpRecord() { }

	/**
	 * Deletes by _id, so rowId must come from list; a record never read from the table has rowId
	 * 0.
	 */
	public int delete() {
		SQLiteDatabase db = AppDatabase.getInstance().getWritableDatabase();
		return db.delete(
				"DUMPS",
				"_id=" + rowId,
				null
		);
	}
	
	public ArrayList<DumpRecord> list(String whereClause, SQLiteDatabase db) {
		ArrayList<DumpRecord> records = new ArrayList<>();
		Cursor cursor = db.query(
				"DUMPS",
				new String[] {
						"_id",
						"date_creation",
						"id_carte",
						"dumped_data",
						"to_display"
				},
				whereClause,
				null, null, null, "date_creation DESC"
		);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			try {
				DumpRecord record = new DumpRecord(
						cursor.getLong(2),
						cursor.getLong(1),
						new JSONObject(cursor.getString(3))
				);
				record.rowId = cursor.getInt(0);
				// to_display is stored as 1 or 0; any value other than 1 reads as false.
				record.display =  cursor.getInt(4) == 1;
				records.add(record);
			} catch (Exception e) {
				Log.i("bob", "pb:" + e.getMessage());
			} finally { cursor.moveToNext(); }
		}
		cursor.close();
		return records;
	}

	public boolean save(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("date_creation", dateCreation);
		values.put("id_carte", cardId);
		values.put("dumped_data", data.toString());
		values.put("to_display", display ? 1 : 0);
		// insert a new row, or update the one with this id
		ArrayList<DumpRecord> exists = list(
			"_id=" + rowId,
			AppDatabase.getInstance().getReadableDatabase()
		);
		// A fresh record has rowId 0, so the lookup is _id=0, and the new row id is not copied
		// back into rowId; update returns a row count, which is never -1.
		long newRowId = -1;
		if (exists.size() == 0)
			newRowId = db.insert("DUMPS", null, values);
		else
			newRowId = db.update(
					"DUMPS",
					values,
					"_id=" + rowId,
					null
			);
		return newRowId != -1;
	}
	
}
