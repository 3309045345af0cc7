/*
 * Keeps two SQLite tables in remainder.db. The login table holds the user's account fields, and
 * the remainder table holds saved places with their details. Login rows go in through addLogin and
 * come back as Login_Save objects. Reminder rows go in through addContact and come back as
 * SaveItem objects that carry their generated id.
 */
package com.galmera.mapimo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The login row of this device and the reminders set on it. */
public class DatabaseRemainder extends SQLiteOpenHelper {

	public DatabaseRemainder(Context context) {
		super(context, "remainder.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column order here matters, because getAllContacts_ reads the login columns by
		// position, 0 to 5.
		db.execSQL("CREATE TABLE login (name TEXT, email TEXT, phone TEXT, device_id TEXT, active_code TEXT, rand_id TEXT)");
		db.execSQL("CREATE TABLE remainder (id INTEGER PRIMARY KEY AUTOINCREMENT, loc TEXT, lat TEXT, lon TEXT, details TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addLogin(Login_Save login) {
		ContentValues values = new ContentValues();
		values.put("name", login.getName());
		values.put("email", login.getEmail());
		values.put("phone", login.getPhone());
		values.put("device_id", login.getDevice_id());
		values.put("active_code", login.getActive_code());
		values.put("rand_id", login.getRand_id());
		// A getter that returns null stores NULL in its column.
		getWritableDatabase().insert("login", null, values);
	}

	public List<Login_Save> getAllContacts_() {
		List<Login_Save> list = new ArrayList<Login_Save>();
		// A null column list returns every column in declared order, which matches the argument
		// order of the Login_Save constructor.
		Cursor c = getReadableDatabase().query("login", null, null, null, null, null, null);
		while (c.moveToNext()) {
			list.add(new Login_Save(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5)));
		}
		c.close();
		return list;
	}

	// Empties the login table, before a new login row is added
	public void drop_table() {
		getWritableDatabase().delete("login", null, null);
	}

	public void addContact(SaveItem item) {
		ContentValues values = new ContentValues();
		values.put("loc", item.getLoc());
		values.put("lat", item.getLat());
		values.put("lon", item.getLon());
		values.put("details", item.get_details());
		// The id column is left out, so AUTOINCREMENT assigns it.
		getWritableDatabase().insert("remainder", null, values);
	}

	public List<SaveItem> getAllContacts() {
		List<SaveItem> list = new ArrayList<SaveItem>();
		Cursor c = getReadableDatabase().query("remainder", new String[] { "id", "loc", "lat", "lon", "details" }, null, null, null, null, null);
		while (c.moveToNext()) {
			SaveItem item = new SaveItem(c.getString(1), c.getString(2), c.getString(3), c.getString(4));
			// The SaveItem constructor takes no id, so the generated id from column 0 is set
			// afterwards.
			item.setID(c.getInt(0));
			list.add(item);
		}
		c.close();
		return list;
	}
}
