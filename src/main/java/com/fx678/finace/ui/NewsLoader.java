/*
 * Loads the news table off the main thread: loadInBackground returns the Cursor from
 * NewsDao.queryAll, using one DAO created per loader.
 */
package com.fx678.finace.ui;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.fx678.finace.database.NewsDao;

public class NewsLoader extends AsyncTaskLoader {
	private NewsDao newsDao;

	String[] newsColumns = {
			"newstitle",
			"newstime"
	};

	@Override
	public Object loadInBackground() {
		return queryNews();
	}

	public NewsLoader(Context context) {
		super(context);

		newsDao = new NewsDao(context);
	}

	protected Cursor queryNews() {
		return newsDao.queryAll();
	}
}
