/*
 * Creates and versions customprice.db. onCreate builds the single table with an autoincrement _id
 * and non-null code, codename and ex, where code is UNIQUE. onUpgrade drops and rebuilds the
 * table, so stored rows are lost.
 */
package com.fx678.finace.customprice.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fx678.finace.customprice.CustomPriceContract;

/**
 * 数据库创建
 */
public class CustomPriceDbHelper extends SQLiteOpenHelper {
	private static final int DB_VERSION = 1;

	private static final String CREATE_TABLE_SQL = ""
			+ "create table " + CustomPriceContract.TABLE_NAME + " ("
			+ CustomPriceContract.COLUMN_ID + " integer primary key AUTOINCREMENT, "
			+ CustomPriceContract.COLUMN_CODE + " text not null UNIQUE, "
			+ CustomPriceContract.COLUMN_CODENAME + " text not null, "
			+ CustomPriceContract.COLUMN_EX + " text not null "
			+ ");";

	public CustomPriceDbHelper(Context context) {
		super(context, CustomPriceContract.DB_NAME, null, DB_VERSION);
	}

	/**
	 * Ignores its name, factory and version arguments and always opens customprice.db at
	 * DB_VERSION.
	 */
	public CustomPriceDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, CustomPriceContract.DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + CustomPriceContract.TABLE_NAME);
		onCreate(db);
	}
}
