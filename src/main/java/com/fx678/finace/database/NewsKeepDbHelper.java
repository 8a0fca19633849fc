/*
 * Opens newsdb.db with a newskeep table of kept news items. Because newsid is UNIQUE, the same
 * item cannot be stored twice.
 */
package com.fx678.finace.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NewsKeepDbHelper extends SQLiteOpenHelper {

	private final static int DB_VERSION =1;
	private static final String CREATE_TABLE_SQL =  "create table newskeep (_id integer primary key AUTOINCREMENT, newsid text not null UNIQUE, author text not null, newscontent text not null, newstime text not null, newstitle text not null, type text not null );";
	
	/**
	 * The name, factory and version arguments are ignored; the file name and DB_VERSION are fixed.
	 */
	public NewsKeepDbHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, "newsdb.db", null, DB_VERSION);
	}
	
	public NewsKeepDbHelper(Context context) {
		super(context, "newsdb.db", null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops and recreates the table, so kept news does not survive a version change.
		db.execSQL("DROP TABLE IF EXISTS newskeep");
		onCreate(db);
	}

}
