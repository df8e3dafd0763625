/*
 * Reads and writes reading positions in the Record table through a DatabaseHelper, always passing
 * values as bound SQL arguments. Nothing here keeps one row per user and book: insert always adds
 * a row, find returns the first match, and update changes every matching row.
 */
package com.example.fivesky.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.fivesky.bean.RecordBean;

public class DatabaseService {
	private static final String TABLE_NAME = "Record";
	private DatabaseHelper databaseHelper;

	public DatabaseService(Context context, int version) {
		this.databaseHelper = new DatabaseHelper(context, version);
	}

	public void insert(RecordBean resourceEntity) {
		SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
		// The lower-case column names still match userName, bookId and chapterId, since SQLite
		// identifiers are case-insensitive.
		String sql = "insert into Record(username,bookid,chapterid,pos) values(?,?,?,?)";
		Object[] myobj = { resourceEntity.getUserName(),
				resourceEntity.getBookId(), resourceEntity.getChapterId(),
				resourceEntity.getPos() };
		db.execSQL(sql, myobj);
	}

	public RecordBean find(RecordBean resourceEntity) {
		System.out.println("Services---> find");
		SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
		String sql = "select * from Record where userName=? and bookId=?";
		String[] myobj = { resourceEntity.getUserName(),
				resourceEntity.getBookId() };
		Cursor cursor = db.rawQuery(sql, myobj);
		// With no match, this fresh RecordBean is returned with nothing set, never null.
		RecordBean record = new RecordBean();
		System.out.println("cursor count :" + cursor.getCount());
		if (cursor.moveToFirst()) {
			String username = cursor.getString(cursor
					.getColumnIndex("userName"));
			String bookid = cursor.getString(cursor.getColumnIndex("bookId"));
			String chapterid = cursor.getString(cursor
					.getColumnIndex("chapterId"));
			// pos is a text column read with getLong, which relies on SQLite converting numeric
			// text, so a stored "1234" comes back as 1234.
			long pos = cursor.getLong(cursor.getColumnIndex("pos"));
			System.out.println("Services---> username:" + username + " bookid:"
					+ bookid + " chapterid:" + chapterid + " pos:" + pos);
			record.setUserName(username);
			record.setBookId(bookid);
			record.setChapterId(chapterid);
			record.setPos(pos);
		}
		cursor.close();
		return record;
	}

	public void update(RecordBean resourceEntity) {
		SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
		String sql = "update Record set chapterId=?,"
				+ "pos = ? where userName=? and bookId=?";
		Object[] myobj = { resourceEntity.getChapterId(),
				resourceEntity.getPos(), resourceEntity.getUserName(),
				resourceEntity.getBookId() };
		// If no row matches, nothing changes and no error is raised.
		db.execSQL(sql, myobj);
	}
}
