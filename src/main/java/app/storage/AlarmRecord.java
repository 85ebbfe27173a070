/*
 * Stores alarm rows in the ALARMS table of the app's SQLite database, each with creation and alarm
 * timestamps, a text, a contract as JSON, a card id and a spinner count. A record fills itself
 * from a row id, lists others through a raw where clause, and inserts itself unless the same alarm
 * already exists for its card.
 */
package app.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONObject;

import util.StringUtils;
import database.AppDatabase;

public class AlarmRecord extends BaseRecord<AlarmRecord> {

	public int alarmId;
	public long dateCreation;
	public long dateAlarm;
	public String textAlarm;
	public JSONObject contractJson;
	public long cardId;
	public int spinnerCount;

	/**
	 * alarmId, cardId and spinnerCount stay 0 until the caller or find sets them.
	 */
	public AlarmRecord(long dateCreation, long dateAlarm, String textAlarm, JSONObject contractJson) {
		this.dateCreation = dateCreation;
		this.dateAlarm = dateAlarm;
		this.textAlarm = textAlarm;
		this.contractJson = contractJson;
	}

	public AlarmRecord() { }

	/**
	 * Copies the row whose _id equals rowId into this object and returns this; with no match the
	 * fields keep their old values and nothing signals it.
	 */
	public AlarmRecord load(SQLiteDatabase db, long rowId) {
		Cursor cursor = db.query(
				"ALARMS",
				new String[] {
						"_id",
						"date_creation",
						"date_alarm",
						"text_alarm",
						"contract_json",
						"id_carte",
						"nb_selected_on_spinner"
				},
				"_id=" + rowId,
				null, null, null, null
		);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// A row that fails to parse is logged and skipped; the finally block still advances
			// the cursor so the loop ends.
			try {
				alarmId = Integer.parseInt(cursor.getString(0));
				dateCreation = Long.parseLong(cursor.getString(1));
				dateAlarm = Long.parseLong(cursor.getString(2));
				textAlarm = cursor.getString(3);
				contractJson = new JSONObject(cursor.getString(4));
				cardId = cursor.getLong(5);
				spinnerCount = cursor.getInt(6);
			} catch (Exception e) {
				Log.i("bob", "pb:" + e.getMessage());
			} finally { cursor.moveToNext(); }
		}
		cursor.close();
		return this;
	}

	/**
	 * whereClause is raw SQL selection text, and null selects every row; results come newest alarm
	 * date first.
	 */
	public ArrayList<AlarmRecord> find(String whereClause, SQLiteDatabase db) {
		ArrayList<AlarmRecord> records = new ArrayList<>();
		Cursor cursor = db.query(
				"ALARMS",
				new String[] {
						"_id",
						"date_creation",
						"date_alarm",
						"text_alarm",
						"contract_json",
						"id_carte",
						"nb_selected_on_spinner"
				},
				whereClause,
				null, null, null, "date_alarm DESC"
		);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			try {
				AlarmRecord record = new AlarmRecord(
						Long.parseLong(cursor.getString(1)),
						Long.parseLong(cursor.getString(2)),
						cursor.getString(3),
						new JSONObject(cursor.getString(4))
				);
				record.cardId = cursor.getLong(5);
				record.alarmId = cursor.getInt(0);
				record.spinnerCount = cursor.getInt(6);
				records.add(record);
			} catch (Exception e) {
				Log.i("bob", "pb:" + e.getMessage());
			} finally { cursor.moveToNext(); }
		}
		cursor.close();
		return records;
	}

	/**
	 * Returns true only on a fresh insert; when a matching alarm exists nothing is written,
	 * alarmId becomes -1 and false is returned. The duplicate query goes through AppDatabase's
	 * readable database rather than db.
	 */
	public boolean save(SQLiteDatabase db) {
		// an identical alarm for the same card is not inserted twice
		ArrayList<AlarmRecord> exists = find(
			"date_alarm=" + dateAlarm +
			" AND text_alarm='" + StringUtils.escape(textAlarm) + "'" +
			" AND id_carte=" + cardId,
			AppDatabase.getInstance().getReadableDatabase()
		);
		ContentValues values = new ContentValues();
		values.put("date_creation", dateCreation);
		values.put("date_alarm", dateAlarm);
		values.put("text_alarm", textAlarm);
		values.put("contract_json", contractJson.toString());
		values.put("id_carte", cardId);
		values.put("nb_selected_on_spinner", spinnerCount);
		long newRowId = -1;
		if (exists.size() == 0)
			newRowId = db.insert("ALARMS", null, values);
		alarmId = (int) newRowId;
		return newRowId != -1;
	}
	
}
