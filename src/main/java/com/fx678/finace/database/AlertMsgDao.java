/*
 * Stores and reads alert messages in a SQLite database from AlertMsgDbHelper, and reads kept news
 * from a second database through NewsKeepDbHelper. The constructor calls open(), which fills the
 * shared database field that all methods except queryNews use; the news database is fetched on
 * each call instead. Reads go through queryAll(), whose cursor findAll() and joinCodes() turn into
 * objects or a string and then close. After close() the instance needs open() again before further
 * use.
 */
package com.fx678.finace.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fx678.finace.data.AlertMsg;
import com.fx678.finace.data.AlertPrice;

import java.util.ArrayList;

public class AlertMsgDao {

	/**
	 * Stays null until open() succeeds; a throwing getWritableDatabase leaves it unassigned.
	 */
	private SQLiteDatabase database;
	private AlertMsgDbHelper dbHelper;
	/** Kept news live in their own database, opened on first use. */
	private NewsKeepDbHelper newsDbHelper;

	public AlertMsgDao(Context context) {
		dbHelper = new AlertMsgDbHelper(context);
		newsDbHelper = new NewsKeepDbHelper(context);
		open();
	}

	/**
	 * Returns the new row id, or -1 when anything in the try throws; SQLiteDatabase.insert itself
	 * also returns -1 on failure.
	 */
	public long insert(AlertMsg alertMsg) {
		long id = -1;
		database.beginTransaction();
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put(DatabaseConstants.TITLE, alertMsg.getTitle());
			contentValues.put(DatabaseConstants.MSG, alertMsg.getMsg());
			contentValues.put(DatabaseConstants.TIME, alertMsg.getTime());
			contentValues.put(DatabaseConstants.ALERT_TYPE, alertMsg.getAlerttype());
			id = database.insert(DatabaseConstants.ALERT_MSG_TABLE, null, contentValues);
			// Marking success is what makes endTransaction commit; if an exception skips this
			// line, endTransaction rolls the insert back.
			database.setTransactionSuccessful();
		} catch (Exception e) {
			id = -1;
		} finally {
			database.endTransaction();
		}
		return id;
	}

	/**
	 * Overwrites every price-table row whose code equals code with all fields of alertPrice,
	 * including its code, and returns the count of rows changed, 0 when none match; the boolean
	 * flags are stored as 1 or 0.
	 */
	public int updatePrice(String code, AlertPrice alertPrice) {
		String[] strings = new String[1];
		strings[0] = code;

		ContentValues contentValues = new ContentValues();
		contentValues.put(DatabaseConstants.KEY, alertPrice.getKey());
		contentValues.put(DatabaseConstants.CODE, alertPrice.getCode());
		contentValues.put(DatabaseConstants.NAME, alertPrice.getName());
		contentValues.put(DatabaseConstants.DECIMAL, alertPrice.getDecimal());
		contentValues.put(DatabaseConstants.ALERT_ABOVE, alertPrice.getAlertabove());
		contentValues.put(DatabaseConstants.ALERT_ABOVE_STATE,
				alertPrice.isAlertabove_state());
		contentValues.put(DatabaseConstants.ALERT_BELOW, alertPrice.getAlertbelow());
		contentValues.put(DatabaseConstants.ALERT_BELOW_STATE,
				alertPrice.isAlertbelow_state());
		contentValues.put(DatabaseConstants.ALERT_CHANGE100, alertPrice.getAlertchange100());
		contentValues.put(DatabaseConstants.ALERT_CHANGE100_STATE,
				alertPrice.isAlertchange100_state());

		return database.update(DatabaseConstants.ALERT_PRICE_TABLE, contentValues,
				"code=?", strings);
	}

	/**
	 * Reads rows in queryAll's order, highest _id first, and closes the cursor itself; an empty
	 * table gives an empty list.
	 */
	public ArrayList<AlertMsg> findAll() {
		ArrayList<AlertMsg> arrayList = new ArrayList<AlertMsg>();
		Cursor cursor = queryAll();

		while (cursor.moveToNext()) {
			AlertMsg alertMsg = new AlertMsg();
			alertMsg.setTitle(cursor
					.getString(cursor
							.getColumnIndex(DatabaseConstants.TITLE)));
			alertMsg.setMsg(cursor.getString(cursor
					.getColumnIndex(DatabaseConstants.MSG)));
			alertMsg.setTime(cursor.getString(cursor
					.getColumnIndex(DatabaseConstants.TIME)));
			alertMsg.setAlerttype(cursor.getString(cursor
					.getColumnIndex(DatabaseConstants.ALERT_TYPE)));
			arrayList.add(alertMsg);
		}
		cursor.close();
		cursor = null;

		return arrayList;
	}

	/**
	 * Appends the code column of each row after a comma: codes A and B give ",A,B", and no rows
	 * give an empty string.
	 */
	public String joinCodes() {
		String results = "";
		Cursor cursor = queryAll();
		
		while (cursor.moveToNext()) {
			results = results + ","
					+ cursor.getString(cursor.getColumnIndex(DatabaseConstants.CODE));
		}
		cursor.close();
		cursor = null;

		return results;
	}

	/**
	 * The id is bound as a parameter; String.valueOf turns a null id into the text "null".
	 */
	public void deleteMsg(String id) { 
		database.execSQL("delete from " + DatabaseConstants.ALERT_MSG_TABLE + " where "
				+ DatabaseConstants.MSG_ID_COLUMN + " = ?", new Object[]{String.valueOf(id)});
	}
	
	/**
	 * Removes every alert message at once, with no transaction and no returned count.
	 */
	public void clearMsgs(){
		database.execSQL("delete from " + DatabaseConstants.ALERT_MSG_TABLE );
	}

	/**
	 * Returns an open cursor over kept news, highest newsid first; the caller must close it.
	 */
	public Cursor queryNews() {
		return newsDbHelper.getWritableDatabase().rawQuery("select * from " + DatabaseConstants.NEWS_KEEP_TABLE
				+ " order by " + DatabaseConstants.NEWS_ID + " desc", null);
	}
 
	/**
	 * The caller owns the returned cursor; findAll and joinCodes close theirs after reading.
	 */
	public Cursor queryAll() {
			return database.rawQuery("select * from " + DatabaseConstants.ALERT_MSG_TABLE + " order by "+DatabaseConstants.MSG_ID_COLUMN+ " desc; ", null) ;	 
	}

	/**
	 * Both closes share one try, so an exception from the news helper skips closing database, and
	 * any exception is dropped.
	 */
	public void close() {
		try {
			newsDbHelper.close();
			database.close();
		} catch (Exception e) {
		}

	}

	/**
	 * Called by the constructor, and can be called again after close() to reopen.
	 */
	public void open() {
		try {
			database = dbHelper.getWritableDatabase();
		} catch (Exception e) {
		}

	}
}
