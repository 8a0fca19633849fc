/*
 * Holds the SQL names the DAOs splice into query strings and ContentValues keys: three database
 * file names, each with one table, and that table's columns.
 */
package com.fx678.finace.database;

public class DatabaseConstants {	
	
	/**
	 * Columns of the alert message table, declared apart from its file and table names further
	 * down.
	 */
	public static final String MSG = "msg";
	public static final String ALERT_TYPE = "alerttype";
	public static final String TIME = "time";
	
	
	public static final String NEWS_DB_NAME = "newsdb.db";
	public static final String NEWS_KEEP_TABLE = "newskeep";
	
	/**
	 * Each of the three id constants is "_id", the row id name Android's CursorAdapter expects.
	 */
	public static final String ID_COLUMN = "_id";
	public static final String NEWS_TIME = "newstime";
	public static final String NEWS_TITLE = "newstitle";
	public static final String NEWS_CONTENT = "newscontent";
	public static final String AUTHOR = "author";
	public static final String TYPE  = "type";
	public static final String NEWS_ID = "newsid" ;
	
	public static final String PRICE_ALERT_DB_NAME = "pricealert.db";
	public static final String ALERT_PRICE_TABLE = "alertprice";
	
	public static final String PRICE_ID_COLUMN = "_id";  
	public static final String KEY="key";
	public static final String CODE="code";
	public static final String NAME="name";
	/**
	 * The stored column is named df, so queries must use this constant rather than the word
	 * decimal.
	 */
	public static final String DECIMAL="df";
	public static final String ALERT_ABOVE="alertabove";
	public static final String ALERT_ABOVE_STATE="alertabove_state";
	public static final String ALERT_BELOW="alertbelow";
	public static final String ALERT_BELOW_STATE="alertbelow_state";
	public static final String ALERT_CHANGE100="alertchange100";
	public static final String ALERT_CHANGE100_STATE="alertchange100_state";
	
	
	public static final String MSG_DB_NAME="pricealertmsg.db";
	public static final String ALERT_MSG_TABLE="alertmsg";
	public static final String MSG_ID_COLUMN = "_id";
	public static final String TITLE = "title";
	
	 
}
