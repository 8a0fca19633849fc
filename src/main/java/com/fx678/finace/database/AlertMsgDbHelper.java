/*
 * Opens the SQLite file pricealertmsg.db and creates its alertmsg table. Each row holds a title,
 * message, time and alert type, none of which may be null.
 */
package com.fx678.finace.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AlertMsgDbHelper extends SQLiteOpenHelper {

	private final static int DB_VERSION =1;
	private static final String CREATE_TABLE_SQL =  "create table alertmsg (_id integer primary key AUTOINCREMENT, title text not null, msg text not null , time text not null, alerttype text not null );";
	
	
	/**
	 * The name, factory and version arguments are ignored; the file name and DB_VERSION are fixed,
	 * so this behaves like the one-argument constructor.
	 */
	public AlertMsgDbHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, "pricealertmsg.db", null, DB_VERSION);
	}
	
	public AlertMsgDbHelper(Context context) {
		super(context, "pricealertmsg.db", null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS pricealert.db");
		onCreate(db);
	}

}
