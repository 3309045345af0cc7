/*
 * Keeps numbers in the SQLite table fav of track.db, each under an automatic id. getAllFav reads
 * every row back as an Itemtrack, and deleteFav removes one row by its id.
 */
package com.galmera.mapimo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The numbers kept for tracking. */
public class DBTrack extends SQLiteOpenHelper {

	public DBTrack(Context context) {
		super(context, "track.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE fav (id INTEGER PRIMARY KEY AUTOINCREMENT, num TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void deleteFav(String id) {
		// The id is bound as a text argument, and an id that matches no row deletes nothing.
		getWritableDatabase().delete("fav", "id = ?", new String[] { id });
	}

	public List<Itemtrack> getAllFav() {
		List<Itemtrack> list = new ArrayList<Itemtrack>();
		// Columns id and num are requested in that order, which getInt(0) and getString(1) below
		// rely on.
		Cursor c = getReadableDatabase().query("fav", new String[] { "id", "num" }, null, null, null, null, null);
		while (c.moveToNext()) {
			list.add(new Itemtrack(c.getInt(0), c.getString(1)));
		}
		c.close();
		return list;
	}
}
