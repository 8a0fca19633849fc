/*
 * Names the database file, its two tables and the config table's columns, which NewsDbHelper's
 * schema and NewsDao's queries share.
 */
package com.fx678.finace.m1012.db;

public class DbConstants {

	// 数据库
	public static final String DATABASE_NAME = "newsdbotc.db";

	public static final String TABLE_NEWS_CONFIG = "newsconfig";

	public static final String TABLE_NEWS_KEEPED = "newskeeped";

	// 数据表列名
	public static final String COLUMN_ID = "_id";

	/**
	 * Unique key that NewsDao matches on when updating config rows.
	 */
	public static final String COLUMN_NEWS_TYPE = "_news_type";

	public static final String COLUMN_NAME = "_name";

	public static final String COLUMN_IS_CHECKED = "_ischecked";

	public static final String COLUMN_POSITION = "_position";

}
