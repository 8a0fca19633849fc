/*
 * Creates the newsdbotc.db schema on first open: a config table keyed by a unique news type and a
 * saved-news table keyed by a unique aid. It then seeds the config table with fourteen checked
 * rows at positions 1 to 14. SQLiteOpenHelper calls onCreate once, when the file does not yet
 * exist, and calls onUpgrade when DATABASE_VERSION is higher than the version stored in the file.
 * NewsDao reaches all of this through getWritableDatabase.
 */
package com.fx678.finace.m1012.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

public class NewsDbHelper extends SQLiteOpenHelper {
	// 数据库
	private static final int DATABASE_VERSION = 1;

	// 栏目表
	private static final String CREATE_NEWS_CONFIG_TABLE = "create table "
			+ DbConstants.TABLE_NEWS_CONFIG + " (" + DbConstants.COLUMN_ID
			+ " integer primary key AUTOINCREMENT, "
			+ DbConstants.COLUMN_NEWS_TYPE + " text not null UNIQUE, "
			+ DbConstants.COLUMN_NAME + " text not null, "
			+ DbConstants.COLUMN_IS_CHECKED + " integer, "
			+ DbConstants.COLUMN_POSITION + " integer); ";

	/**
	 * Values are written as quoted text, but the integer-affinity columns store '1' and '14' as
	 * integers. This is why the _ischecked = 1 query and the numeric ordering by _position both
	 * work.
	 */
	private static final String INSERT_ALL_NEWS_CONFIG = "INSERT INTO "
			+ DbConstants.TABLE_NEWS_CONFIG + " (" + DbConstants.COLUMN_NEWS_TYPE
			+ "," + DbConstants.COLUMN_NAME + ","
			+ DbConstants.COLUMN_IS_CHECKED + "," + DbConstants.COLUMN_POSITION
			+ ") VALUES ('OTCB_N_9','大宗商品','1','1'),('OTCB_N_10','贵金属','1','2'),('OTCB_N_11','文交所','1','3'),('OTCB_N_12','产权','1','4'),('OTCB_N_13','公共资源','1','5'),('OTCB_N_14','航运','1','6'),('OTCB_N_15','股权','1','7'),('OTCB_N_16','糖酒','1','8'),('OTCB_N_17','石油','1','9'),('OTCB_N_2','政策','1','10'),('OTCB_N_20','公告','1','11'),('OTCB_N_4','人物','1','12'),('OTCB_N_7','活动','1','13'),('NEWS_SHOU_CANG','收藏','1','14');";

	/**
	 * These fourteen single-row statements repeat INSERT_ALL_NEWS_CONFIG row for row. Both must be
	 * edited together, or devices on either side of the API check get different defaults.
	 */
	private static final String INSERT_CONFIG_ROW_1 = "INSERT INTO "
			+ DbConstants.TABLE_NEWS_CONFIG + " (" + DbConstants.COLUMN_NEWS_TYPE
			+ "," + DbConstants.COLUMN_NAME + ","
			+ DbConstants.COLUMN_IS_CHECKED + "," + DbConstants.COLUMN_POSITION
			+ ") VALUES ('OTCB_N_9','大宗商品','1','1');";
	private static final String INSERT_CONFIG_ROW_2 = "INSERT INTO "
			+ DbConstants.TABLE_NEWS_CONFIG + " (" + DbConstants.COLUMN_NEWS_TYPE
			+ "," + DbConstants.COLUMN_NAME + ","
			+ DbConstants.COLUMN_IS_CHECKED + "," + DbConstants.COLUMN_POSITION
			+ ") VALUES ('OTCB_N_10','贵金属','1','2');";
	private static final String INSERT_CONFIG_ROW_3 = "INSERT INTO "
			+ DbConstants.TABLE_NEWS_CONFIG + " (" + DbConstants.COLUMN_NEWS_TYPE
			+ "," + DbConstants.COLUMN_NAME + ","
			+ DbConstants.COLUMN_IS_CHECKED + "," + DbConstants.COLUMN_POSITION
			+ ") VALUES ('OTCB_N_11','文交所','1','3');";
	private static final String INSERT_CONFIG_ROW_4 = "INSERT INTO "
			+ DbConstants.TABLE_NEWS_CONFIG + " (" + DbConstants.COLUMN_NEWS_TYPE
			+ "," + DbConstants.COLUMN_NAME + ","
			+ DbConstants.COLUMN_IS_CHECKED + "," + DbConstants.COLUMN_POSITION
			+ ") VALUES ('OTCB_N_12','产权','1','4');";
	private static final String INSERT_CONFIG_ROW_5 = "INSERT INTO "
			+ DbConstants.TABLE_NEWS_CONFIG + " (" + DbConstants.COLUMN_NEWS_TYPE
			+ "," + DbConstants.COLUMN_NAME + ","
			+ DbConstants.COLUMN_IS_CHECKED + "," + DbConstants.COLUMN_POSITION
			+ ") VALUES ('OTCB_N_13','公共资源','1','5');";
	private static final String INSERT_CONFIG_ROW_6 = "INSERT INTO "
			+ DbConstants.TABLE_NEWS_CONFIG + " (" + DbConstants.COLUMN_NEWS_TYPE
			+ "," + DbConstants.COLUMN_NAME + ","
			+ DbConstants.COLUMN_IS_CHECKED + "," + DbConstants.COLUMN_POSITION
			+ ") VALUES ('OTCB_N_14','航运','1','6');";
	private static final String INSERT_CONFIG_ROW_7 = "INSERT INTO "
			+ DbConstants.TABLE_NEWS_CONFIG + " (" + DbConstants.COLUMN_NEWS_TYPE
			+ "," + DbConstants.COLUMN_NAME + ","
			+ DbConstants.COLUMN_IS_CHECKED + "," + DbConstants.COLUMN_POSITION
			+ ") VALUES ('OTCB_N_15','股权','1','7');";
	private static final String INSERT_CONFIG_ROW_8 = "INSERT INTO "
			+ DbConstants.TABLE_NEWS_CONFIG + " (" + DbConstants.COLUMN_NEWS_TYPE
			+ "," + DbConstants.COLUMN_NAME + ","
			+ DbConstants.COLUMN_IS_CHECKED + "," + DbConstants.COLUMN_POSITION
			+ ") VALUES ('OTCB_N_16','糖酒','1','8');";
	private static final String INSERT_CONFIG_ROW_9 = "INSERT INTO "
			+ DbConstants.TABLE_NEWS_CONFIG + " (" + DbConstants.COLUMN_NEWS_TYPE
			+ "," + DbConstants.COLUMN_NAME + ","
			+ DbConstants.COLUMN_IS_CHECKED + "," + DbConstants.COLUMN_POSITION
			+ ") VALUES ('OTCB_N_17','石油','1','9');";
	private static final String INSERT_CONFIG_ROW_10 = "INSERT INTO "
			+ DbConstants.TABLE_NEWS_CONFIG + " (" + DbConstants.COLUMN_NEWS_TYPE
			+ "," + DbConstants.COLUMN_NAME + ","
			+ DbConstants.COLUMN_IS_CHECKED + "," + DbConstants.COLUMN_POSITION
			+ ") VALUES ('OTCB_N_2','政策','1','10');";
	private static final String INSERT_CONFIG_ROW_11 = "INSERT INTO "
			+ DbConstants.TABLE_NEWS_CONFIG + " (" + DbConstants.COLUMN_NEWS_TYPE
			+ "," + DbConstants.COLUMN_NAME + ","
			+ DbConstants.COLUMN_IS_CHECKED + "," + DbConstants.COLUMN_POSITION
			+ ") VALUES ('OTCB_N_20','公告','1','11');";
	private static final String INSERT_CONFIG_ROW_12 = "INSERT INTO "
			+ DbConstants.TABLE_NEWS_CONFIG + " (" + DbConstants.COLUMN_NEWS_TYPE
			+ "," + DbConstants.COLUMN_NAME + ","
			+ DbConstants.COLUMN_IS_CHECKED + "," + DbConstants.COLUMN_POSITION
			+ ") VALUES ('OTCB_N_4','人物','1','12');";
	private static final String INSERT_CONFIG_ROW_13 = "INSERT INTO "
			+ DbConstants.TABLE_NEWS_CONFIG + " (" + DbConstants.COLUMN_NEWS_TYPE
			+ "," + DbConstants.COLUMN_NAME + ","
			+ DbConstants.COLUMN_IS_CHECKED + "," + DbConstants.COLUMN_POSITION
			+ ") VALUES ('OTCB_N_7','活动','1','13');";
	private static final String INSERT_CONFIG_ROW_14 = "INSERT INTO "
			+ DbConstants.TABLE_NEWS_CONFIG + " (" + DbConstants.COLUMN_NEWS_TYPE
			+ "," + DbConstants.COLUMN_NAME + ","
			+ DbConstants.COLUMN_IS_CHECKED + "," + DbConstants.COLUMN_POSITION
			+ ") VALUES ('NEWS_SHOU_CANG','收藏','1','14');";

	// 新闻收藏记录表
	private static final String CREATE_NEWS_KEEPED_TABLE = "create table "
			+ DbConstants.TABLE_NEWS_KEEPED + " (" + DbConstants.COLUMN_ID
			+ " integer primary key AUTOINCREMENT, aid text not null UNIQUE, title text not null, "
			+ "dateline text, COLUMN text, pic text); ";

	public NewsDbHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, DbConstants.DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Always uses the fixed file name, the default cursor factory and DATABASE_VERSION.
	 */
	public NewsDbHelper(Context context) {
		super(context, DbConstants.DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * SQLiteOpenHelper runs this inside its own transaction, so a failing create statement throws
	 * out of getWritableDatabase and leaves no partial schema.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_NEWS_CONFIG_TABLE);
		// The saved-news table starts empty; only the config table is seeded.
		db.execSQL(CREATE_NEWS_KEEPED_TABLE);
		// Tables are created before this try, so a seeding error is only printed and the database
		// still opens. On the per-row path, the config table may then hold fewer than fourteen
		// rows.
		try {
			// Platforms above API level 15 (SQLite 3.7.11 and later) run the combined insert;
			// older ones run fourteen separate inserts.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				db.execSQL(INSERT_ALL_NEWS_CONFIG);
			} else {
				db.execSQL(INSERT_CONFIG_ROW_1);
				db.execSQL(INSERT_CONFIG_ROW_2);
				db.execSQL(INSERT_CONFIG_ROW_3);
				db.execSQL(INSERT_CONFIG_ROW_4);
				db.execSQL(INSERT_CONFIG_ROW_5);
				db.execSQL(INSERT_CONFIG_ROW_6);
				db.execSQL(INSERT_CONFIG_ROW_7);
				db.execSQL(INSERT_CONFIG_ROW_8);
				db.execSQL(INSERT_CONFIG_ROW_9);
				db.execSQL(INSERT_CONFIG_ROW_10);
				db.execSQL(INSERT_CONFIG_ROW_11);
				db.execSQL(INSERT_CONFIG_ROW_12);
				db.execSQL(INSERT_CONFIG_ROW_13);
				db.execSQL(INSERT_CONFIG_ROW_14);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only reached after DATABASE_VERSION is raised above 1.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping both tables discards every saved item and the user's column order and checked
		// flags. onCreate then restores the seeded defaults.
		db.execSQL("DROP TABLE IF EXISTS " + DbConstants.TABLE_NEWS_CONFIG);
		db.execSQL("DROP TABLE IF EXISTS " + DbConstants.TABLE_NEWS_KEEPED);
		onCreate(db);
	}
}
