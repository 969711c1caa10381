/*
 * Creates the SQLite file 268education.db at schema version 1, and builds its tables the first
 * time the file is created.
 */
package com.talneren.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talneren.util.Const;

public class DBOpenHelper extends SQLiteOpenHelper {

	public DBOpenHelper(Context context) {
		super(context, "268education.db", null, 1);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs only when the file is new. It makes the data table with an autoincrement
		// key, then runs two more statements kept in Const.
		db.execSQL("create table data(_id integer primary key autoincrement,"
				+ "id varchar(100),currentPage varchar(10),teacherName varchar(50),"
				+ "sellName varchar(100),imagepath varchar(50),videourl varchar(50))");
		db.execSQL(Const.sql);
		db.execSQL(Const.titlesql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
