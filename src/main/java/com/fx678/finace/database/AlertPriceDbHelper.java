/*
 * Opens pricealert.db with its alertprice table, which stores, per code, upper, lower and
 * percent-change alert values, each with an on/off state. Because the code column is UNIQUE, a
 * second insert for the same code fails.
 */
package com.fx678.finace.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AlertPriceDbHelper extends SQLiteOpenHelper {

	private final static int DB_VERSION =2;
	private static final String CREATE_TABLE_SQL =  "create table alertprice (_id integer primary key AUTOINCREMENT, key text not null, code text not null UNIQUE, name text not null, df text not null, alertabove text not null, alertabove_state boolean, alertbelow text not null, alertbelow_state boolean, alertchange100 text not null, alertchange100_state boolean );";
	
	
	/**
	 * The name, factory and version arguments are ignored; the file name and DB_VERSION 2 are
	 * fixed.
	 */
	public AlertPriceDbHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, "pricealert.db", null, DB_VERSION);
	}
	
	public AlertPriceDbHelper(Context context) {
		super(context, "pricealert.db", null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops the table and recreates it empty, so every stored alert is lost when
		// DB_VERSION rises.
		db.execSQL("DROP TABLE IF EXISTS alertprice");
		onCreate(db);
	}

}
