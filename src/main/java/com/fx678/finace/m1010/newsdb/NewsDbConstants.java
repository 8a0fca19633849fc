/*
 * Holds the database file name, both table names and the column names shared by NewsDbHelper's
 * schema and NewsDao's queries.
 */
package com.fx678.finace.m1010.newsdb;

public class NewsDbConstants {
	public static final String DB_NAME = "newsdb2.db";
	public static final String CONFIG_TABLE = "newsconfig";
	public static final String KEPT_TABLE = "newskeeped";
	
	
	public static final String COL_ID = "_id";
	public static final String COL_NEWS_TYPE = "_news_type";
	public static final String COL_NAME = "_name";
	public static final String COL_IS_CHECKED = "_ischecked";
	public static final String COL_POSITION = "_position";
}
