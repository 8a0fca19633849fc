/*
 * Wraps the customprice SQLite table. The constructor opens a writable database through
 * CustomPriceDbHelper and keeps it in db, which each query and write then uses until close; open
 * can be called again to reacquire it. The list methods flatten queryAll rows into delimited
 * strings and close their own cursors, while callers of queryAll and queryByCode must close the
 * cursors they get. Exceptions in open, close and save are swallowed.
 */
package com.fx678.finace.customprice.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fx678.finace.customprice.CustomPrice;
import com.fx678.finace.customprice.CustomPriceContract;

/**
 * 自选 CRUD
 */
public class CustomPriceDao {
	private CustomPriceDbHelper helper;
	private SQLiteDatabase db;

	/**
	 * 构造方法
	 */
	public CustomPriceDao(Context context) {
		helper = new CustomPriceDbHelper(context);
		open();
	}

	/**
	 * 自选商品存储
	 */
	public void save(CustomPrice customPrice) {
		// The transaction is marked successful only after insert returns. Because code is UNIQUE
		// and all columns are NOT NULL, SQLiteDatabase.insert reports a duplicate code or a null
		// field by returning -1 rather than throwing, so no row is added and no error is raised.
		db.beginTransaction();
		try {
			ContentValues cv = new ContentValues();
			cv.put(CustomPriceContract.COLUMN_CODE, customPrice.getCode());
			cv.put(CustomPriceContract.COLUMN_CODENAME, customPrice.getCodeName());
			cv.put(CustomPriceContract.COLUMN_EX, customPrice.getEx());

			db.insert(CustomPriceContract.TABLE_NAME, null, cv);
			db.setTransactionSuccessful(); // 设置事务成功完成
		} catch (Exception ex) {

		} finally {
			db.endTransaction(); // 结束事务
		}
	}

	/**
	 * 全部自选转为 ex|code 的结构，以逗号分隔。
	 */
	public String listCodeEx() {
		StringBuilder sb = new StringBuilder();
		Cursor cursor = queryAll();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				CustomPrice _price = new CustomPrice();
				_price.setCode(cursor.getString(cursor.getColumnIndex(CustomPriceContract.COLUMN_CODE)));
				_price.setCodeName(cursor.getString(cursor.getColumnIndex(CustomPriceContract.COLUMN_CODENAME)));
				_price.setEx(cursor.getString(cursor.getColumnIndex(CustomPriceContract.COLUMN_EX)));

				// Each row adds a leading comma, and replaceFirst strips the first one: rows (ex
				// "A", code "x") and ("B", "y") give "A|x,B|y", and an empty table gives "".
				sb.append("," + _price.getEx() + "|" + _price.getCode());
			}
			cursor.close();
		}
		return sb.toString().replaceFirst(",", "");
	}

	/**
	 * 全部自选的名称，以逗号分隔，与 listCodeEx 同序。
	 */
	public String listNames() {
		StringBuilder sb = new StringBuilder();
		Cursor cursor = queryAll();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				sb.append("," + cursor.getString(cursor.getColumnIndex(CustomPriceContract.COLUMN_CODENAME)));
			}
			cursor.close();
		}
		return sb.toString().replaceFirst(",", "");
	}

	/**
	 * 返回所有自选的 code，以"|"为分隔符。
	 */
	public String listCodes() {
		StringBuilder sb = new StringBuilder();
		Cursor cursor = queryAll();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				CustomPrice _price = new CustomPrice();
				_price.setCode(cursor.getString(cursor.getColumnIndex(CustomPriceContract.COLUMN_CODE)));
				_price.setCodeName(cursor.getString(cursor.getColumnIndex(CustomPriceContract.COLUMN_CODENAME)));
				_price.setEx(cursor.getString(cursor.getColumnIndex(CustomPriceContract.COLUMN_EX)));

				sb.append("|" + _price.getCode());
			}
			cursor.close();
		}
		// replaceFirst takes a regex, so the pipe must be escaped; codes x and y give "x|y", and
		// no rows give "".
		return sb.toString().replaceFirst("\\|", "");
	}

	/**
	 * 总数量
	 */
	public int count() {
		int total = 0;
		Cursor cursor = queryAll();
		if (cursor != null) {
			// Counts rows by running the full select and reading the cursor's row count.
			total = cursor.getCount();
			cursor.close();
		}
		return total;
	}

	/**
	 * 判断自选是否已经存在
	 */
	public boolean exists(String code) {
		CustomPrice _price = new CustomPrice();
		Cursor cursor = queryByCode(code);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				_price.setCode(cursor.getString(cursor.getColumnIndex(CustomPriceContract.COLUMN_CODE)));
				_price.setCodeName(cursor.getString(cursor.getColumnIndex(CustomPriceContract.COLUMN_CODENAME)));
				_price.setEx(cursor.getString(cursor.getColumnIndex(CustomPriceContract.COLUMN_EX)));

				// The query already filters on code, and this check repeats the match; the cursor
				// is closed before the early return.
				if (_price.getCode().equals(code)) {
					cursor.close();
					return true;
				}
			}
			cursor.close();
		}
		return false;
	}

	/**
	 * 删除
	 * 
	 * @param code 商品代码
	 */
	public void deleteByCode(String code) {
		// The code is bound as a parameter rather than spliced into the SQL; a code with no row
		// deletes nothing.
		db.execSQL("delete from " + CustomPriceContract.TABLE_NAME + " where " + CustomPriceContract.COLUMN_CODE + " = ?;", new Object[] { String.valueOf(code) });
	}

	/**
	 * 查询全部
	 */
	public Cursor queryAll() {
		// There is no ORDER BY, so the list methods all share SQLite's scan order.
		return db.rawQuery("select * from " + CustomPriceContract.TABLE_NAME, null);
	}

	/**
	 * 根据 code 查询
	 * 
	 * @param code 商品代码
	 */
	public Cursor queryByCode(String code) {
		return db.rawQuery("select * from " + CustomPriceContract.TABLE_NAME + " where " + CustomPriceContract.COLUMN_CODE + " = ?;", new String[] { String.valueOf(code) });
	}

	public void close() {
		try {
			db.close();
		} catch (Exception ex) {

		}
	}

	/**
	 * If getWritableDatabase throws, db keeps its previous value, which is null when open is
	 * called from the constructor.
	 */
	public void open() {
		try {
			db = helper.getWritableDatabase();
		} catch (Exception ex) {

		}
	}
}
