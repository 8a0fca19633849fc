/*
 * Keeps alert settings per instrument code in the price-alert SQLite database from
 * AlertPriceDbHelper, and reads and deletes kept news through NewsKeepDbHelper. The constructor
 * calls open() to fill the shared database field; insert, queryByCode and queryAll check it for
 * null, so after a failed open reads give null cursors, empty results or false and insert gives
 * -1, while update does not check it. queryByCode feeds hasPrice and findByCode, and queryAll
 * feeds findAll and joinCodes; each of these closes the cursor it receives.
 */
package com.fx678.finace.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fx678.finace.data.AlertPrice;

import java.util.ArrayList;

public class AlertPriceDao {
    
    private SQLiteDatabase database;
    private AlertPriceDbHelper dbHelper;
    /** Kept news live in their own database, opened on first use. */
    private NewsKeepDbHelper newsDbHelper;

    public AlertPriceDao(Context context){
    	dbHelper = new AlertPriceDbHelper(context);
    	newsDbHelper = new NewsKeepDbHelper(context);
    	open();
    } 

    /**
     * Returns the new row id, or -1 when database is null, the insert fails, or an exception rolls
     * the transaction back.
     */
    public long insert(AlertPrice alertPrice) {
    	long id = -1;
        if (null != database) {
        	database.beginTransaction();
            try {
            	ContentValues contentValues = new ContentValues();
            	contentValues.put(DatabaseConstants.KEY,alertPrice.getKey());
    			contentValues.put(DatabaseConstants.CODE,alertPrice.getCode());
    			contentValues.put(DatabaseConstants.NAME, alertPrice.getName());
    			contentValues.put(DatabaseConstants.DECIMAL, alertPrice.getDecimal());
    			contentValues.put(DatabaseConstants.ALERT_ABOVE,alertPrice.getAlertabove());
    			contentValues.put(DatabaseConstants.ALERT_ABOVE_STATE, alertPrice.isAlertabove_state());
    			contentValues.put(DatabaseConstants.ALERT_BELOW,alertPrice.getAlertbelow());
    			contentValues.put(DatabaseConstants.ALERT_BELOW_STATE, alertPrice.isAlertbelow_state());
    			contentValues.put(DatabaseConstants.ALERT_CHANGE100,alertPrice.getAlertchange100());
    			contentValues.put(DatabaseConstants.ALERT_CHANGE100_STATE, alertPrice.isAlertchange100_state());
    			
                id = database.insert(DatabaseConstants.ALERT_PRICE_TABLE, null, contentValues);
                // Without this call endTransaction discards the insert, so it must stay after the
                // insert and inside the try.
                database.setTransactionSuccessful();
            } catch (Exception e) {
                id = -1;
            } finally {
            	database.endTransaction();
            }
        } 
        return id;
    }
    
    /**
     * Rewrites all columns of every row whose code matches, code included, so an alertPrice
     * carrying a different code moves the row to that code; returns the number of rows changed, 0
     * when none match.
     */
    public int update(String  code, AlertPrice alertPrice) { 
    	String []  strings= new String[1];
		strings[0] = code;
		
		ContentValues contentValues = new ContentValues();
		contentValues.put(DatabaseConstants.KEY,alertPrice.getKey());
		contentValues.put(DatabaseConstants.CODE,alertPrice.getCode());
		contentValues.put(DatabaseConstants.NAME, alertPrice.getName());
		contentValues.put(DatabaseConstants.DECIMAL, alertPrice.getDecimal());
		contentValues.put(DatabaseConstants.ALERT_ABOVE,alertPrice.getAlertabove());
		contentValues.put(DatabaseConstants.ALERT_ABOVE_STATE, alertPrice.isAlertabove_state());
		contentValues.put(DatabaseConstants.ALERT_BELOW,alertPrice.getAlertbelow());
		contentValues.put(DatabaseConstants.ALERT_BELOW_STATE, alertPrice.isAlertbelow_state());
		contentValues.put(DatabaseConstants.ALERT_CHANGE100,alertPrice.getAlertchange100());
		contentValues.put(DatabaseConstants.ALERT_CHANGE100_STATE, alertPrice.isAlertchange100_state());

		return database.update(DatabaseConstants.ALERT_PRICE_TABLE,contentValues, "code=?", strings);
    }
    
    /**
     * True as soon as one row with that code exists; the cursor is closed on both paths, and a
     * null database gives false.
     */
    public boolean hasPrice(String code){
    	ArrayList<AlertPrice> arrayList = new ArrayList<AlertPrice>();
    	Cursor cursor=  queryByCode(code);
    	if(null != cursor){
    		if (cursor.moveToNext()) {
    				AlertPrice alertPrice =  new AlertPrice();
    				alertPrice.setCode(cursor.getString(cursor.getColumnIndex(DatabaseConstants.CODE)));
    				arrayList.add(alertPrice);
    				cursor.close();
    				return true;
    			}
    		cursor.close();
    		cursor = null;
		}
    	return false;
    }

    /**
     * Copies each matching row into the same object, so with several rows the last one read wins;
     * with no rows, or a null database, the returned AlertPrice has had no setter called. State
     * columns read as true when their integer is above 0, so stored 1 gives true and 0 gives
     * false.
     */
    public AlertPrice findByCode(String code) {
    	AlertPrice alertPrice = new AlertPrice();
    	Cursor cursor=  queryByCode(code);
    	if(null != cursor){
    		while (cursor.moveToNext()) {
    			alertPrice.setCode(cursor.getString(cursor.getColumnIndex(DatabaseConstants.CODE)));
    			alertPrice.setKey(cursor.getString(cursor.getColumnIndex(DatabaseConstants.KEY)));
    			alertPrice.setName(cursor.getString(cursor.getColumnIndex(DatabaseConstants.NAME)));
    			alertPrice.setDecimal(cursor.getString(cursor.getColumnIndex(DatabaseConstants.DECIMAL)));
    			alertPrice.setAlertabove(cursor.getString(cursor.getColumnIndex(DatabaseConstants.ALERT_ABOVE)));
    			alertPrice.setAlertabove_state(cursor.getInt(cursor.getColumnIndex(DatabaseConstants.ALERT_ABOVE_STATE)) > 0);
    			alertPrice.setAlertbelow(cursor.getString(cursor.getColumnIndex(DatabaseConstants.ALERT_BELOW)));
    			alertPrice.setAlertbelow_state(cursor.getInt(cursor.getColumnIndex(DatabaseConstants.ALERT_BELOW_STATE)) > 0);
    			alertPrice.setAlertchange100(cursor.getString(cursor.getColumnIndex(DatabaseConstants.ALERT_CHANGE100)));
    			alertPrice.setAlertchange100_state(cursor.getInt(cursor.getColumnIndex(DatabaseConstants.ALERT_CHANGE100_STATE)) > 0); 
			}
    		cursor.close();
    		cursor = null;
		}
        return alertPrice;
    }

    /**
     * Row order is whatever SQLite yields, since queryAll has no ordering clause; a null database
     * gives an empty list.
     */
    public ArrayList<AlertPrice> findAll() {
    	ArrayList<AlertPrice> arrayList = new ArrayList<AlertPrice>();
    	Cursor cursor =  queryAll();
    	if(null != cursor){
    		while (cursor.moveToNext()) {
    			AlertPrice alertPrice =  new AlertPrice();
    			alertPrice.setCode(cursor.getString(cursor.getColumnIndex(DatabaseConstants.CODE)));
    			alertPrice.setKey(cursor.getString(cursor.getColumnIndex(DatabaseConstants.KEY)));
    			alertPrice.setName(cursor.getString(cursor.getColumnIndex(DatabaseConstants.NAME)));
    			alertPrice.setDecimal(cursor.getString(cursor.getColumnIndex(DatabaseConstants.DECIMAL)));
    			alertPrice.setAlertabove(cursor.getString(cursor.getColumnIndex(DatabaseConstants.ALERT_ABOVE)));
    			alertPrice.setAlertabove_state(cursor.getInt(cursor.getColumnIndex(DatabaseConstants.ALERT_ABOVE_STATE)) > 0);
    			alertPrice.setAlertbelow(cursor.getString(cursor.getColumnIndex(DatabaseConstants.ALERT_BELOW)));
    			alertPrice.setAlertbelow_state(cursor.getInt(cursor.getColumnIndex(DatabaseConstants.ALERT_BELOW_STATE)) > 0);
    			alertPrice.setAlertchange100(cursor.getString(cursor.getColumnIndex(DatabaseConstants.ALERT_CHANGE100)));
    			alertPrice.setAlertchange100_state(cursor.getInt(cursor.getColumnIndex(DatabaseConstants.ALERT_CHANGE100_STATE)) > 0); 
    			arrayList.add(alertPrice);
			}
    		cursor.close();
    		cursor = null;
    	}
    	return arrayList;
    }

    
    /**
     * Each code is prefixed by a comma: codes XAU and XAG give ",XAU,XAG"; an empty table or null
     * database gives an empty string.
     */
    public String joinCodes(){
    	String results ="";
    	Cursor cursor  = queryAll();
    	if(cursor !=null){
    		while (cursor.moveToNext()) {
    			results=results+","+cursor.getString(cursor.getColumnIndex(DatabaseConstants.CODE));
    		}
    		cursor.close();
    		cursor = null;
    		
    	}
		return results;
    }
    
    /**
     * Deletes kept news rows whose newsid equals id; getWritableDatabase opens the news database
     * on demand.
     */
    public void deleteNews(String id) {
		newsDbHelper.getWritableDatabase().execSQL("delete from " + DatabaseConstants.NEWS_KEEP_TABLE+ " where "+DatabaseConstants.NEWS_ID+" = ?", new Object[]{String.valueOf(id)});
	} 
    
    /**
     * Returns an open cursor, highest newsid first, which the caller must close.
     */
    public Cursor queryNews(){
    	return newsDbHelper.getWritableDatabase().rawQuery("select * from " + DatabaseConstants.NEWS_KEEP_TABLE +" order by "+DatabaseConstants.NEWS_ID+" desc", null);
    }
    
    /**
     * Binds code as a parameter so its text needs no escaping; String.valueOf makes a null code
     * the string "null". Returns null when database is null, and the callers in this class check
     * for that.
     */
    public Cursor queryByCode(String code) {
		return database != null ? database.rawQuery("select * from " + DatabaseConstants.ALERT_PRICE_TABLE + " where "+DatabaseConstants.CODE+"=?;", new String[]{String.valueOf(code)}):null;
	}
    
    public Cursor queryAll() {
    	return database != null ? database.rawQuery("select * from " + DatabaseConstants.ALERT_PRICE_TABLE + " ; ", null):null;
	}

    /**
     * An exception from the news helper skips database.close(); exceptions are dropped, including
     * one from a null database.
     */
    public void close(){
    	try { 
    		newsDbHelper.close();
    		database.close();
    	} catch (Exception e) {
		}
    	
    }
    
    /**
     * If getWritableDatabase throws, database keeps its previous value, which after a failed first
     * open is null and is what the null checks above rely on.
     */
    public void open(){
    	try {
    		database = dbHelper.getWritableDatabase(); 
		} catch (Exception e) {
		}
    	
    	 
    }
}
