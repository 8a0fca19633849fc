/*
 * Wraps one writable SQLite database from NewsDbHelper, opened in the constructor, and reads and
 * writes two tables: ordered news-column settings and saved news items. Query methods return raw
 * Cursors, or null when the database could not be opened. The list getters walk those cursors row
 * by row into NewsConfig or NewsModel objects and then close them. Writes run inside transactions
 * that commit only if every step finishes without throwing. Once close() runs, open() must run
 * again before any other call.
 */
package com.fx678.finace.m1012.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fx678.finace.m1012.data.NewsConfig;
import com.fx678.finace.m1012.data.NewsModel;

import java.util.ArrayList;
import java.util.List;

public class NewsDao {

	// Database fields
	private SQLiteDatabase database;
	private NewsDbHelper helper;

	/**
	 * Opens at once; if opening fails, the database field stays null and only the query-based
	 * getters tolerate that.
	 */
	public NewsDao(Context context) {
		helper = new NewsDbHelper(context);
		open();
	}

	// 批量添加配置
	public void insertNewsConfigs(List<NewsConfig> configs) {
		// All rows share one transaction, so a thrown exception skips setTransactionSuccessful and
		// endTransaction rolls back the whole batch. A duplicate news type does not throw: insert
		// returns -1 for that row and the others still commit.
		database.beginTransaction();
		try {
			for (int i = 0; i < configs.size(); i++) {
				ContentValues values = new ContentValues();
				NewsConfig config = configs.get(i);
				values.put(DbConstants.COLUMN_NEWS_TYPE, config.getNews_type());
				values.put(DbConstants.COLUMN_NAME, config.getNews_name());
				// The boolean is stored as 1 or 0, which the getters read back with > 0 and
				// queryCheckedNewsConfigs matches with = 1.
				values.put(DbConstants.COLUMN_IS_CHECKED, config.isChecked());
				values.put(DbConstants.COLUMN_POSITION, config.getPosition());
				database.insert(DbConstants.TABLE_NEWS_CONFIG, null, values);
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			database.endTransaction();
		}
	}

	// 添加单独一个配置
	public void insertNewsConfig(NewsConfig config) {
		database.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put(DbConstants.COLUMN_NEWS_TYPE, config.getNews_type());
			values.put(DbConstants.COLUMN_NAME, config.getNews_name());
			values.put(DbConstants.COLUMN_IS_CHECKED, config.isChecked());
			values.put(DbConstants.COLUMN_POSITION, config.getPosition());
			database.insert(DbConstants.TABLE_NEWS_CONFIG, null, values);
			database.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			database.endTransaction();
		}
	}

	public ArrayList<NewsConfig> getAllNewsConfigs() {

		ArrayList<NewsConfig> configs = new ArrayList<NewsConfig>();

		// A null cursor means the database is not open, and the result is then an empty list.
		Cursor cursor = queryAllNewsConfigs();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				NewsConfig config = new NewsConfig();
				config.setNews_type(cursor.getString(cursor
						.getColumnIndex(DbConstants.COLUMN_NEWS_TYPE)));
				config.setId(cursor.getInt(cursor
						.getColumnIndex(DbConstants.COLUMN_ID)));
				config.setNews_name(cursor.getString(cursor
						.getColumnIndex(DbConstants.COLUMN_NAME)));
				config.setPosition(cursor.getInt(cursor
						.getColumnIndex(DbConstants.COLUMN_POSITION)));
				config.setChecked((cursor.getInt(cursor
						.getColumnIndex(DbConstants.COLUMN_IS_CHECKED)) > 0) ? true
						: false);
				configs.add(config);
			}
			cursor.close();
		}

		return configs;
	}

	public NewsConfig getFirstNewsConfig() {

		// Returns a default NewsConfig rather than null when the table is empty or the database is
		// not open.
		NewsConfig config = new NewsConfig();

		Cursor cursor = queryAllNewsConfigs();
		if (cursor != null) {
			// Reads only the first row in _position order, which is the lowest position.
			if (cursor.moveToNext()) {
				config.setNews_type(cursor.getString(cursor
						.getColumnIndex(DbConstants.COLUMN_NEWS_TYPE)));
				config.setId(cursor.getInt(cursor
						.getColumnIndex(DbConstants.COLUMN_ID)));
				config.setNews_name(cursor.getString(cursor
						.getColumnIndex(DbConstants.COLUMN_NAME)));
				config.setPosition(cursor.getInt(cursor
						.getColumnIndex(DbConstants.COLUMN_POSITION)));
				config.setChecked((cursor.getInt(cursor
						.getColumnIndex(DbConstants.COLUMN_IS_CHECKED)) > 0) ? true
						: false);
			}
			cursor.close();
		}

		return config;
	}

	public ArrayList<NewsConfig> getCheckedNewsConfigs() {

		ArrayList<NewsConfig> configs = new ArrayList<NewsConfig>();

		Cursor cursor = queryCheckedNewsConfigs();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				NewsConfig config = new NewsConfig();
				config.setNews_type(cursor.getString(cursor
						.getColumnIndex(DbConstants.COLUMN_NEWS_TYPE)));
				config.setId(cursor.getInt(cursor
						.getColumnIndex(DbConstants.COLUMN_ID)));
				config.setNews_name(cursor.getString(cursor
						.getColumnIndex(DbConstants.COLUMN_NAME)));
				config.setPosition(cursor.getInt(cursor
						.getColumnIndex(DbConstants.COLUMN_POSITION)));
				config.setChecked((cursor.getInt(cursor
						.getColumnIndex(DbConstants.COLUMN_IS_CHECKED)) > 0) ? true
						: false);
				configs.add(config);
			}
			cursor.close();
		}

		return configs;
	}

	/**
	 * 查询 所有的新闻栏目配置信息
	 */
	public Cursor queryAllNewsConfigs() {
		return (database != null) ? database
				.rawQuery("select * from newsconfig order by _position ; ",
						null) : null;
	}

	/**
	 * 查询 选中的
	 */
	public Cursor queryCheckedNewsConfigs() {
		return (database != null) ? database
				.rawQuery(

						"select * from newsconfig where _ischecked = 1 order by _position; ",
						null) : null;
	}

	// 更新配置
	public int updateNewsConfigs(List<NewsConfig> configs) {
		// Stays -1 for an empty list; otherwise holds only the row count of the last update.
		int result = -1;
		database.beginTransaction();
		try {
			for (int i = 0; i < configs.size(); i++) {
				ContentValues values = new ContentValues();
				NewsConfig config = configs.get(i);
				// Rows are matched by the unique news type, so each update changes at most one
				// row, and a config with no existing row is not inserted.
				String[] args = { config.getNews_type() };
				values.put(DbConstants.COLUMN_NEWS_TYPE, config.getNews_type());
				values.put(DbConstants.COLUMN_NAME, config.getNews_name());
				values.put(DbConstants.COLUMN_IS_CHECKED, config.isChecked());
				// Position is rewritten to the list index. For example, the list [B, A] stores B=0
				// and A=1, so B sorts first afterwards.
				values.put(DbConstants.COLUMN_POSITION, i);
				result = database.update(DbConstants.TABLE_NEWS_CONFIG,
						values, DbConstants.COLUMN_NEWS_TYPE + "=?", args);
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			database.endTransaction();
		}
		return result;
	}

	public void close() {
		try {
			database.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Synchronized so concurrent opens do not race; on failure, database keeps its previous value,
	 * which is null on the first call.
	 */
	public synchronized void open() {
		try {
			database = helper.getWritableDatabase();
		} catch (Exception e) {
		}
	}

	/**
	 * aid is UNIQUE and title is NOT NULL, so saving the same id twice or a null title makes
	 * insert return -1 and store nothing, without reaching the catch.
	 */
	public void insertKeptNews(NewsModel news) {
		database.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("aid", news.getNews_id());
			values.put("title", news.getNews_title());
			values.put("dateline", news.getNews_time());
			values.put("pic", news.getNews_image());
			values.put("COLUMN", news.getNews_column());
			database.insert(DbConstants.TABLE_NEWS_KEEPED, null, values);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * The id is passed as a bound argument; if no row matches, nothing happens.
	 */
	public void deleteKeptNews(String news_id) {
		database.execSQL("delete from newskeeped where aid = ?",
				new Object[] { news_id });
	}

	public ArrayList<NewsModel> getKeptNews() {
		ArrayList<NewsModel> newsModels = new ArrayList<NewsModel>();
		Cursor cursor = queryKeptNews();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				NewsModel model = new NewsModel();
				model.setNews_id(cursor.getString(cursor
						.getColumnIndex("aid")));
				model.setNews_title(cursor.getString(cursor
						.getColumnIndex("title")));
				model.setNews_time(cursor.getString(cursor
						.getColumnIndex("dateline")));
				model.setNews_image(cursor.getString(cursor
						.getColumnIndex("pic")));
				model.setNews_column(cursor.getString(cursor
						.getColumnIndex("COLUMN")));
				newsModels.add(model);
			}
			cursor.close();
		}
		return newsModels;
	}

	public ArrayList<String> getKeptNewsIds() {
		ArrayList<String> newsIds = new ArrayList<String>();
		// Returns ids in no guaranteed order, unlike getKeptNews.
		Cursor cursor = queryKeptNewsIds();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				newsIds.add(cursor.getString(cursor.getColumnIndex("aid")));
			}
			cursor.close();
		}
		return newsIds;
	}

	/**
	 * 查询 所有收藏新闻的id
	 */
	public Cursor queryKeptNewsIds() {
		return (database != null) ? database.rawQuery(
				"select aid from newskeeped ; ", null) : null;
	}

	/**
	 * Lists the newest saved item first, because AUTOINCREMENT ids only grow.
	 */
	public Cursor queryKeptNews() {
		return (database != null) ? database.rawQuery(
				"select * from newskeeped order by _id desc; ", null) : null;
	}

}
