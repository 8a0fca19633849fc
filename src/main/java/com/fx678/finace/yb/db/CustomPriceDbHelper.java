/*
 * Creates and versions the SQLite file ybcustomprice.db, which holds the single watchlist table.
 * Both constructors pass the same fixed file name and version 1, so the name, factory and version
 * arguments of the longer one have no effect. On a version change onUpgrade drops the table and
 * recreates it empty.
 */
package com.fx678.finace.yb.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CustomPriceDbHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String CREATE_TABLE_SQL = "create table ybcustomprice (_id integer primary key AUTOINCREMENT, code text not null UNIQUE, codename text not null, ex text not null );";

    public CustomPriceDbHelper(Context context, String name,
                               SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, "ybcustomprice.db", null, DATABASE_VERSION);
    }

    public CustomPriceDbHelper(Context context) {
        super(context, "ybcustomprice.db", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS ybcustomprice");
        onCreate(db);
    }

}
