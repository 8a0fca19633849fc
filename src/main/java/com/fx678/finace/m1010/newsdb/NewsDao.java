/*
 * Reads and writes two SQLite tables through one writable database obtained from NewsDbHelper. One
 * table lists news columns, each with a type key, display name, checked flag and position; the
 * other holds kept news items. The constructor opens the database, and the list-building methods
 * walk the cursor returned by a query helper, copy each row into a NewsConfig or NewsModel, then
 * close the cursor. Writes of several rows share one transaction, so an exception from any row
 * rolls back the whole batch. close releases the handle and open obtains a new one.
 */
package com.fx678.finace.m1010.newsdb;

import static com.fx678.finace.m1010.newsdb.NewsDbConstants.COL_ID;
import static com.fx678.finace.m1010.newsdb.NewsDbConstants.COL_IS_CHECKED;
import static com.fx678.finace.m1010.newsdb.NewsDbConstants.COL_NAME;
import static com.fx678.finace.m1010.newsdb.NewsDbConstants.COL_NEWS_TYPE;
import static com.fx678.finace.m1010.newsdb.NewsDbConstants.COL_POSITION;
import static com.fx678.finace.m1010.newsdb.NewsDbConstants.CONFIG_TABLE;
import static com.fx678.finace.m1010.newsdb.NewsDbConstants.KEPT_TABLE;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fx678.finace.m1012.data.NewsConfig;
import com.fx678.finace.m1012.data.NewsModel;

import java.util.ArrayList;
import java.util.List;

public class NewsDao {
	/**
	 * Null until open succeeds; while null, the query helpers return null cursors and the list
	 * methods return empty results.
	 */
	private SQLiteDatabase database;
	private NewsDbHelper helper;

	public NewsDao(Context context) {
		helper = new NewsDbHelper(context);
		open();
	}

	/**
	 * 批量添加栏目数据库
	 */
	public void saveConfigList(List<NewsConfig> configList) {
		// setTransactionSuccessful is reached only after the loop, so an exception from any row
		// rolls back every row. A type already in the table breaks the UNIQUE constraint; insert
		// then returns -1 for that row rather than throwing, and the remaining rows still go in.
		database.beginTransaction();
		try {
			for (int i = 0; i < configList.size(); i++) {
				ContentValues values = new ContentValues();
				NewsConfig config = configList.get(i);
				values.put(COL_NEWS_TYPE, config.getNews_type());
				values.put(COL_NAME, config.getNews_name());
				// The boolean is stored as 1 or 0, which is the value queryCheckedConfigs compares
				// against.
				values.put(COL_IS_CHECKED, config.isChecked());
				values.put(COL_POSITION, config.getPosition());
				database.insert(CONFIG_TABLE, null, values);
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			database.endTransaction();
		}
	}

	public void saveConfig(NewsConfig config) {
		database.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put(COL_NEWS_TYPE, config.getNews_type());
			values.put(COL_NAME, config.getNews_name());
			values.put(COL_IS_CHECKED, config.isChecked());
			values.put(COL_POSITION, config.getPosition());
			database.insert(CONFIG_TABLE, null, values);
			database.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			database.endTransaction();
		}
	}

	public ArrayList<NewsConfig> getConfigs() {
		ArrayList<NewsConfig> configs = new ArrayList<NewsConfig>();
		// Rows come back ordered by position, so the list is in display order; an unavailable
		// database yields an empty list.
		Cursor cursor = queryAllConfigs();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				NewsConfig config = new NewsConfig();
				config.setNews_type(cursor.getString(cursor
						.getColumnIndex(COL_NEWS_TYPE)));
				config.setId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
				config.setNews_name(cursor.getString(cursor
						.getColumnIndex(COL_NAME)));
				config.setPosition(cursor.getInt(cursor
						.getColumnIndex(COL_POSITION)));
				config.setChecked(cursor.getInt(cursor
						.getColumnIndex(COL_IS_CHECKED)) > 0);
				configs.add(config);
			}
			cursor.close();
		}
		return configs;
	}

	/**
	 * Returns the row with the lowest position, or a NewsConfig with nothing set if the table is
	 * empty or the database is unavailable; with the seed data that is NEWS_YAO_WEN at position 1.
	 */
	public NewsConfig getFirstConfig() {
		NewsConfig config = new NewsConfig();
		Cursor cursor = queryAllConfigs();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				config.setNews_type(cursor.getString(cursor
						.getColumnIndex(COL_NEWS_TYPE)));
				config.setId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
				config.setNews_name(cursor.getString(cursor
						.getColumnIndex(COL_NAME)));
				config.setPosition(cursor.getInt(cursor
						.getColumnIndex(COL_POSITION)));
				config.setChecked(cursor.getInt(cursor
						.getColumnIndex(COL_IS_CHECKED)) > 0);
				// Only the first row is needed, so the loop stops after one pass.
				break;
			}
			cursor.close();
		}
		return config;
	}

	/**
	 * 查询所有选中的栏目
	 */
	public ArrayList<NewsConfig> getCheckedConfigs() {
		ArrayList<NewsConfig> configs = new ArrayList<NewsConfig>();
		Cursor cursor = queryCheckedConfigs();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				NewsConfig config = new NewsConfig();
				config.setNews_type(cursor.getString(cursor
						.getColumnIndex(COL_NEWS_TYPE)));
				config.setId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
				config.setNews_name(cursor.getString(cursor
						.getColumnIndex(COL_NAME)));
				config.setPosition(cursor.getInt(cursor
						.getColumnIndex(COL_POSITION)));
				config.setChecked(cursor.getInt(cursor
						.getColumnIndex(COL_IS_CHECKED)) > 0);
				configs.add(config);
			}
			cursor.close();
		}
		return configs;
	}

	/**
	 * 查询所有栏目
	 */
	public Cursor queryAllConfigs() {
		if (database != null) {
			return database.rawQuery("select * from " + CONFIG_TABLE
					+ " order by " + COL_POSITION + " ; ", null);
		} else {
			return null;
		}
	}

	/**
	 * 查询所有选中的栏目
	 */
	public Cursor queryCheckedConfigs() {
		if (database != null) {
			// Matches rows whose flag is integer 1, both those written by the save methods and the
			// seeded rows.
			return database.rawQuery("select * from " + CONFIG_TABLE
					+ " where " + COL_IS_CHECKED + " = 1" + " order by "
					+ COL_POSITION + "; ", null);
		} else {
			return null;
		}
	}

	/**
	 * 更新栏目
	 */
	public int updateConfigs(List<NewsConfig> configList) {
		// Rows are matched by news type, and each row's position is rewritten to its index in the
		// list, so the list order becomes the new display order. For example, [NEWS_ZHI_BO,
		// NEWS_YAO_WEN] gives NEWS_ZHI_BO position 0 and NEWS_YAO_WEN position 1. These positions
		// start at 0 while seeded ones start at 1.
		database.beginTransaction();
		// Stays -1 if the list is empty or the first update throws; otherwise it holds the count
		// from the most recent update, which is 1 when that type exists and 0 when it doesn't.
		int rawAffected = -1;
		try {
			for (int i = 0; i < configList.size(); i++) {
				ContentValues values = new ContentValues();
				NewsConfig config = configList.get(i);
				String whereArgs[] = { config.getNews_type() };
				values.put(COL_NEWS_TYPE, config.getNews_type());
				values.put(COL_NAME, config.getNews_name());
				values.put(COL_IS_CHECKED, config.isChecked());
				values.put(COL_POSITION, i);
				rawAffected = database.update(CONFIG_TABLE, values,
						COL_NEWS_TYPE + "=?", whereArgs);
			}
			database.setTransactionSuccessful();
			return rawAffected;
		} catch (Exception e) {
		} finally {
			database.endTransaction();
		}
		return rawAffected;
	}

	/**
	 * Errors while closing are ignored; open has to run again before the write methods, which use
	 * the field directly.
	 */
	public void close() {
		try {
			database.close();
		} catch (Exception e) {
		}
	}

	/**
	 * On its first call, getWritableDatabase runs NewsDbHelper's onCreate or onUpgrade as needed;
	 * if it throws, the field keeps its previous value.
	 */
	public synchronized void open() {
		try {
			database = helper.getWritableDatabase();
		} catch (Exception e) {
		}
	}

	/**
	 * NewsID is UNIQUE in the kept table, so saving an item that is already kept inserts nothing;
	 * insert signals this by returning -1, not by throwing.
	 */
	public void saveKeptNews(NewsModel news) {
		database.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("NewsID", news.getNews_id());
			values.put("NewsTitle", news.getNews_title());
			values.put("NewsTime", news.getNews_time());
			values.put("FirstColImage", news.getNews_image());
			values.put("COLUMN", news.getNews_column());
			database.insert(KEPT_TABLE, null, values);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Runs outside a transaction; the id is bound as a parameter, and an id that is not kept
	 * deletes nothing.
	 */
	public void removeKeptNews(String newsId) {
		database.execSQL("delete from " + KEPT_TABLE + " where NewsID = ?",
				new Object[] { newsId });
	}

	public ArrayList<NewsModel> getKeptNews() {
		ArrayList<NewsModel> newsList = new ArrayList<NewsModel>();
		// Newest kept items come first, because queryKeptNews orders by the auto-increment _id,
		// descending.
		Cursor cursor = queryKeptNews();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				NewsModel news = new NewsModel();
				news.setNews_id(cursor.getString(cursor.getColumnIndex("NewsID")));
				news.setNews_title(cursor.getString(cursor
						.getColumnIndex("NewsTitle")));
				news.setNews_time(cursor.getString(cursor
						.getColumnIndex("NewsTime")));
				news.setNews_image(cursor.getString(cursor
						.getColumnIndex("FirstColImage")));
				news.setNews_column(cursor.getString(cursor
						.getColumnIndex("COLUMN")));
				newsList.add(news);
			}
			cursor.close();
		}
		return newsList;
	}

	public ArrayList<String> getKeptNewsIds() {
		ArrayList<String> idsList = new ArrayList<String>();
		// Reads only the NewsID column, in no specified order, since the query has no order by
		// clause.
		Cursor cursor = queryKeptIds();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				idsList.add(cursor.getString(cursor.getColumnIndex("NewsID")));
			}
			cursor.close();
		}
		return idsList;
	}

	public Cursor queryKeptIds() {
		if (database != null) {
			return database.rawQuery("select " + "NewsID" + " from "
					+ KEPT_TABLE + " ; ", null);
		} else {
			return null;
		}
	}

	public Cursor queryKeptNews() {
		if (database != null) {
			return database.rawQuery("select * from " + KEPT_TABLE
					+ " order by " + COL_ID + " desc; ", null);
		} else {
			return null;
		}
	}
}
