/*
 * Stores card holders in the CARDS table, selected by id_carte rather than _id: load, delete and
 * save all match on cardId. save inserts when no row has that card id and updates otherwise, and
 * list returns the cards that match a raw where clause.
 */
package app.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import database.AppDatabase;

public class CardRecord extends BaseRecord<CardRecord> {

	public int rowId;
	public long dateCreation;
	public String lastName;
	public String firstName;
	public long cardId;

	public CardRecord(
			long dateCreation,
			String lastName,
			String firstName,
		    long cardId
	) {
		this.dateCreation = dateCreation;
		this.lastName = lastName;
		this.firstName = firstName;
		this.cardId = cardId;
	}

	public CardRecord(
			String lastName,
			String firstName,
			long cardId
	) {
		// This constructor stamps the current time in milliseconds as the creation date.
		this.dateCreation = System.currentTimeMillis();
		this.lastName = lastName;
		this.firstName = firstName;
		this.cardId = cardId;
	}

	public CardRecord() { }

	/**
	 * Removes every CARDS row with this cardId through the shared writable database and returns
	 * how many rows went.
	 */
	public int delete() {
		SQLiteDatabase db = AppDatabase.getInstance().getWritableDatabase();
		return db.delete(
				"CARDS",
				"id_carte=" + cardId,
				null
		);
	}
	
	/**
	 * The argument is compared with id_carte, not _id; returns this filled from the last parsed
	 * row, or null when no row parsed.
	 */
	public CardRecord load(SQLiteDatabase db, long rowId) {
		boolean found = false;
		Cursor cursor = db.query(
				"CARDS",
				new String[] {
						"_id",
						"date_creation",
						"nom",
						"prenom",
						"id_carte"
				},
				"id_carte=" + rowId,
				null, null, null, null
		);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			try {
				Log.i("db", "id_carte" + cursor.getString(4));
				this.rowId = Integer.parseInt(cursor.getString(0));
				this.dateCreation = Long.parseLong(cursor.getString(1));
				this.lastName = cursor.getString(2);
				this.firstName = cursor.getString(3);
				this.cardId = cursor.getLong(4);
				found = true;
			} catch (Exception e) {
				Log.i("bob", "pb:" + e.getMessage());
			} finally { cursor.moveToNext(); }
		}
		cursor.close();
		return found ? this : null;
	}

	/**
	 * Newest creation date first; a row that fails to parse is logged and left out.
	 */
	public ArrayList<CardRecord> list(String whereClause, SQLiteDatabase db) {
		ArrayList<CardRecord> cards = new ArrayList<>();
		Cursor cursor = db.query(
				"CARDS",
				new String[] {
						"_id",
						"date_creation",
						"nom",
						"prenom",
						"id_carte"
				},
				whereClause,
				null, null, null, "date_creation DESC"
		);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			try {
				CardRecord card = new CardRecord(
						cursor.getLong(1),
						cursor.getString(2),
						cursor.getString(3),
						cursor.getLong(4)
				);
				card.rowId = cursor.getInt(0);
				cards.add(card);
			} catch (Exception e) {
				Log.i("bob", "pb:" + e.getMessage());
			} finally { cursor.moveToNext(); }
		}
		cursor.close();
		return cards;
	}

	/**
	 * Looks for an existing card id through AppDatabase's readable database, then writes with db.
	 */
	public boolean save(SQLiteDatabase db) {
		String[] projection = {
				"_id",
				"date_creation",
				"nom",
				"prenom",
				"id_carte"
		};
		Cursor c = AppDatabase.getInstance().getReadableDatabase().query(
				"CARDS",
				projection,
				"id_carte=" + cardId,
				null, null, null, null
		);
		// An empty last name is stored as "nom vide", and the field itself is changed too.
		if (lastName.equals("")) {
			lastName = "nom vide";
		}
		ContentValues values = new ContentValues();
		values.put("date_creation", dateCreation);
		values.put("nom", lastName);
		values.put("prenom", firstName);
		values.put("id_carte", cardId);
		long newRowId = -1;
		if (c.getCount() == 0) {
			Log.i("savingue", "on insère!");
			newRowId = db.insert("CARDS", null, values);
		} else {
			Log.i("savingue", "on update!" + cardId);
			// update returns the number of rows changed, never -1, so this branch reports true
			// even when no row changed.
			newRowId = db.update(
					"CARDS",
					values,
					"id_carte=" + cardId,
					null
			);
		}
		c.close();
		return newRowId != -1;
	}

	/**
	 * Plain holder for a selectable item: a code, its position, a label and an enabled flag that
	 * starts true.
	 */
	public static class Selection {

		public int code;
		public int position;
		public String label;
		public boolean enabled = true;

	}
	
}
