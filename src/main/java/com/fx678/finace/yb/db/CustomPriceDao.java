/*
 * Stores the instrument watchlist in the local SQLite table ybcustomprice and reads it back. The
 * constructor opens a writable database through CustomPriceDbHelper. It keeps that database in one
 * field, which every method uses until close(). Writes go through insert and execSQL, and reads go
 * through queryAll or queryByCode. The string and count helpers close the cursors they get, while
 * the two query methods hand theirs to the caller to close.
 */
package com.fx678.finace.yb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fx678.finace.yb.model.CustomPrice;

public class CustomPriceDao {

    private CustomPriceDbHelper dbHelper;
    private SQLiteDatabase database;

    public CustomPriceDao(Context context) {
        dbHelper = new CustomPriceDbHelper(context);
        // Opening here lets every method use database right away; if opening fails, database stays
        // null.
        open();
    }

    public void addPrice(CustomPrice customPrice) {
        database.beginTransaction();
        try {
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("code", customPrice.getCode());
            contentvalues.put("codename", customPrice.getCodename());
            contentvalues.put("ex", customPrice.getEx());
            // code is UNIQUE in the table. For a code already stored, insert returns -1 instead of
            // throwing, so no row is added and the transaction still commits.
            database.insert("ybcustomprice", null, contentvalues);
            database.setTransactionSuccessful();
        } catch (Exception exception) {

        } finally {
            database.endTransaction();
        }
    }

    /**
     * Builds one string of ex|code pairs joined by commas, in query order. Each row adds a leading
     * comma and replaceFirst drops the first one: rows (E1, C1) and (E2, C2) give ",E1|C1,E2|C2",
     * then "E1|C1,E2|C2". An empty table gives "".
     */
    public String getExCodePairs() {
        String result = "";
        Cursor cursor = queryAll();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CustomPrice customPrice = new CustomPrice();
                customPrice.setCode(cursor.getString(cursor
                        .getColumnIndex("code")));
                customPrice.setCodename(cursor.getString(cursor
                        .getColumnIndex("codename")));
                customPrice.setEx(cursor.getString(cursor.getColumnIndex("ex")));
                result += ("," + customPrice.getEx() + "|" + customPrice
                        .getCode());
            }
            cursor.close();
        }
        result = result.replaceFirst(",", "");
        return result;
    }

    /**
     * Same pattern with codes only and | as the separator; the pipe is escaped because
     * replaceFirst takes a regex. Codes C1 and C2 give "|C1|C2", then "C1|C2".
     */
    public String getCodesJoined() {
        String result = "";
        Cursor cursor = queryAll();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CustomPrice customPrice = new CustomPrice();
                customPrice.setCode(cursor.getString(cursor
                        .getColumnIndex("code")));
                customPrice.setCodename(cursor.getString(cursor
                        .getColumnIndex("codename")));
                customPrice.setEx(cursor.getString(cursor.getColumnIndex("ex")));
                result += ("|" + customPrice.getCode());
            }
            cursor.close();
        }
        result = result.replaceFirst("\\|", "");
        return result;
    }

    /**
     * Counts rows by running the full select and reading the cursor size; the result is 0 when no
     * cursor comes back.
     */
    public int getCount() {
        int count = 0;
        Cursor cursor = queryAll();
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * The cursor is closed on both return paths. The equals check repeats the SQL match, so any
     * row returned gives true.
     */
    public boolean hasCode(String code) {
        CustomPrice customPrice = new CustomPrice();
        Cursor cursor = queryByCode(code);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                customPrice.setCode(cursor.getString(cursor
                        .getColumnIndex("code")));
                customPrice.setCodename(cursor.getString(cursor
                        .getColumnIndex("codename")));
                customPrice.setEx(cursor.getString(cursor.getColumnIndex("ex")));
                if (customPrice.getCode().equals(code)) {
                    cursor.close();
                    return true;
                }
            }
            cursor.close();
        }
        return false;
    }

    public void deleteByCode(String code) {
        // String.valueOf turns a null code into the text "null", which matches only a row stored
        // under that text; queryByCode binds its code the same way.
        database.execSQL("delete from ybcustomprice where code = ?;", new Object[]{String.valueOf(code)});
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor queryAll() {
        return database.rawQuery("select * from ybcustomprice", null);
    }

    public Cursor queryByCode(String code) {
        return database.rawQuery("select * from ybcustomprice where code = ?;", new String[]{String.valueOf(code)});
    }

    public void close() {
        try {
            database.close();
        } catch (Exception e) {

        }
    }

    /**
     * getWritableDatabase may create or upgrade the file through the helper; any failure is
     * caught, leaving database as it was.
     */
    public void open() {
        try {
            database = dbHelper.getWritableDatabase();
        } catch (Exception e) {

        }
    }
}
