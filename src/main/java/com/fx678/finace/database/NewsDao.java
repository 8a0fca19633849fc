package com.fx678.finace.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fx678.finace.data.NewsKeep;

/**
 * DAO over the newskeep table (kept feed articles, keyed by newsid). The database is opened in
 * the constructor; open failures are swallowed.
 */
public class NewsDao {

	private SQLiteDatabase database;
	private NewsKeepDbHelper dbHelper;

	public NewsDao(Context context) {
		dbHelper = new NewsKeepDbHelper(context);
		open();
	}

	public void open() {
		try {
			// If this fails, database stays null and each later call on this DAO throws
			// NullPointerException.
			database = dbHelper.getWritableDatabase();
		} catch (Exception e) {
		}
	}

	public void close() {
		try {
			// close may be called even when open failed; the exception is swallowed.
			database.close();
		} catch (Exception e) {
		}
	}

	/** The new row id, or -1 when the article is already kept. */
	public long insert(NewsKeep news) {
		ContentValues values = new ContentValues();
		values.put(DatabaseConstants.NEWS_ID, news.getNews_id());
		values.put(DatabaseConstants.AUTHOR, news.getAuthor());
		values.put(DatabaseConstants.NEWS_CONTENT, news.getNewscontent());
		values.put(DatabaseConstants.NEWS_TIME, news.getNewstime());
		values.put(DatabaseConstants.NEWS_TITLE, news.getNewstitle());
		values.put(DatabaseConstants.TYPE, news.getType());
		return database.insert(DatabaseConstants.NEWS_KEEP_TABLE, null, values);
	}

	public void deleteById(String newsId) {
		// newsId is bound as a parameter, not spliced into the SQL; every row with that id goes,
		// and an unknown id deletes nothing.
		database.execSQL("delete from " + DatabaseConstants.NEWS_KEEP_TABLE + " where "
				+ DatabaseConstants.NEWS_ID + " = ?", new Object[] { newsId });
	}

	/** Newest kept first. */
	public Cursor queryAll() {
		// The caller owns the returned cursor and must close it.
		return database.rawQuery("select * from " + DatabaseConstants.NEWS_KEEP_TABLE + " order by "
				+ DatabaseConstants.ID_COLUMN + " desc", null);
	}
}
