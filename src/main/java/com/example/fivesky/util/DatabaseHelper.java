/*
 * Opens the RecordDb.db SQLite database and, on first open, creates its one Record table of
 * reading positions, where every column but the autoincrement id is text. onUpgrade is empty, so a
 * higher version leaves the schema as it is.
 */
package com.example.fivesky.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	private SQLiteDatabase db;
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "RecordDb.db";
	private static final String TABLE_NAME = "Record";
	public final static String CREATE_RECORD = "create table Record("
			+ "id integer primary key autoincrement," 
			+ "userName text,"
			+ "bookId text,"
			+ "chapterId text," 
			+ "pos text)";
	private Context mContext = null;
	
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}

	public DatabaseHelper(Context context, int version) {
		super(context, DATABASE_NAME, null, version);
		}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		this.db = db;
		db.execSQL(CREATE_RECORD);
			}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}

	public void insert(ContentValues cv) {
		SQLiteDatabase db = this.getWritableDatabase();
		// SQLiteDatabase.insert returns the new row id, or -1 on error; the result is not used
		// here.
		db.insert(TABLE_NAME, null, cv);
		db.close();
		
	}
}
