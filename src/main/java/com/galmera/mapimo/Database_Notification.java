/*
 * Creates notification.db with one table of field ids stored under automatic ids; drop_table
 * deletes every row.
 */
package com.galmera.mapimo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The notifications kept on the device, emptied whenever the list is read anew. */
public class Database_Notification extends SQLiteOpenHelper {

	public Database_Notification(Context context) {
		super(context, "notification.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE notification (id INTEGER PRIMARY KEY AUTOINCREMENT, field_id TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void drop_table() {
		// Deleting every row keeps the AUTOINCREMENT counter, so ids keep rising after the table
		// is emptied.
		getWritableDatabase().delete("notification", null, null);
	}
}
