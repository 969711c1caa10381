/*
 * Holds one writable database from DBOpenHelper for the object's lifetime. Inserts, updates and
 * deletes pass straight through and return the new row id (-1 on failure) or the affected row
 * count. Queries can build an equality condition from column names and values.
 */
package com.talneren.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Reads and writes the tables of DBOpenHelper.
 */
public class SyqDao {
	private SQLiteDatabase db;

	public SyqDao(Context context) {
		// getWritableDatabase creates or upgrades the schema on first open, so construction can
		// touch the disk.
		db = new DBOpenHelper(context).getWritableDatabase();
	}

	public long insertValue(String table, ContentValues values) {
		return db.insert(table, null, values);
	}

	public int updateValue(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return db.update(table, values, whereClause, whereArgs);
	}

	public int deleteValue(String table, String whereClause, String[] whereArgs) {
		return db.delete(table, whereClause, whereArgs);
	}

	/**
	 * Rows of the table with all their columns. With values, only rows whose columns named in
	 * columns equal them, in order (e.g. {"title"} and {"a"} give "title = ?" with "a"); selection
	 * replaces that condition when given.
	 */
	public Cursor selectValueQuery(String table, String[] columns, String selection,
			String[] values, String orderBy) {
		// Example: columns {"title","time"} with values {"a","b"} gives "title = ? and time = ?".
		// With neither selection nor values, every row is returned.
		if (selection == null && values != null) {
			StringBuilder where = new StringBuilder();
			for (int i = 0; i < values.length; i++) {
				where.append(i == 0 ? "" : " and ").append(columns[i]).append(" = ?");
			}
			selection = where.toString();
		}
		// columns only build the condition; the null projection returns every column.
		return db.query(table, null, selection, values, null, null, orderBy);
	}
}
