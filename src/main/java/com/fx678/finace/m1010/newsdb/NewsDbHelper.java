/*
 * Creates and versions the SQLite file that NewsDao reads: it defines the column-config table and
 * the kept-news table, then seeds the config table with 19 news columns. SQLiteOpenHelper calls
 * onCreate when the file has no schema and onUpgrade when the stored version is below DB_VERSION.
 * The upgrade drops both tables and reruns onCreate, so it resets the column list to the seed and
 * discards kept news. Seeding uses either one multi-row INSERT or 19 single-row INSERTs, chosen by
 * platform level.
 */
package com.fx678.finace.m1010.newsdb;

import static com.fx678.finace.m1010.newsdb.NewsDbConstants.COL_ID;
import static com.fx678.finace.m1010.newsdb.NewsDbConstants.COL_IS_CHECKED;
import static com.fx678.finace.m1010.newsdb.NewsDbConstants.COL_NAME;
import static com.fx678.finace.m1010.newsdb.NewsDbConstants.COL_NEWS_TYPE;
import static com.fx678.finace.m1010.newsdb.NewsDbConstants.COL_POSITION;
import static com.fx678.finace.m1010.newsdb.NewsDbConstants.CONFIG_TABLE;
import static com.fx678.finace.m1010.newsdb.NewsDbConstants.DB_NAME;
import static com.fx678.finace.m1010.newsdb.NewsDbConstants.KEPT_TABLE;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NewsDbHelper extends SQLiteOpenHelper{
	/**
	 * Raising this number makes the next getWritableDatabase call run onUpgrade, which drops,
	 * recreates and reseeds both tables.
	 */
	private static final int DB_VERSION = 2;
	/**
	 * _news_type is UNIQUE, which lets NewsDao update rows by type and makes inserting an existing
	 * type fail. _ischecked and _position have integer affinity, so the quoted seed values such as
	 * '1' are stored as integers and match the "= 1" filter.
	 */
	private static final String CREATE_CONFIG_TABLE = "create table " + CONFIG_TABLE + " (" + 
			COL_ID + " integer primary key AUTOINCREMENT, " +
			COL_NEWS_TYPE + " text not null UNIQUE, " +
			COL_NAME + " text not null, " + 
			COL_IS_CHECKED + " integer, " +
			COL_POSITION +  " integer); ";
	/**
	 * NewsID is UNIQUE, so an item can be kept only once; the auto-increment _id grows with each
	 * insert, which gives NewsDao its newest-first order.
	 */
	private static final String CREATE_KEPT_TABLE = "create table " + KEPT_TABLE + " (" + 
			COL_ID + " integer primary key AUTOINCREMENT, " +
			"NewsID" + " text not null UNIQUE, " +
			"NewsTitle" + " text not null, " + 
			"NewsTime" + " text, " + 
			"COLUMN" + " text, " + 
			"FirstColImage" + " text); ";

	
	/**
	 * Single-row seed statements for older platforms; they must hold the same values as
	 * INSERT_ALL_CONFIGS, because the device decides which set runs.
	 */
	private static final String INSERT_YAO_WEN = "INSERT INTO " + CONFIG_TABLE +
			" (" + COL_NEWS_TYPE +","+ COL_NAME
			+","+ COL_IS_CHECKED + ","+ COL_POSITION+") VALUES "+
			"('NEWS_YAO_WEN','要闻','1','1');";
	private static final String INSERT_ZHI_BO = "INSERT INTO " + CONFIG_TABLE +
			" (" + COL_NEWS_TYPE +","+ COL_NAME
			+","+ COL_IS_CHECKED + ","+ COL_POSITION+") VALUES "+
			"('NEWS_ZHI_BO','直播','1','2');";
	private static final String INSERT_WAI_HUI = "INSERT INTO " + CONFIG_TABLE +
			" (" + COL_NEWS_TYPE +","+ COL_NAME
			+","+ COL_IS_CHECKED + ","+ COL_POSITION+") VALUES "+
			"('NEWS_WAI_HUI','外汇','1','4');";
	private static final String INSERT_JIN_YIN = "INSERT INTO " + CONFIG_TABLE +
			" (" + COL_NEWS_TYPE +","+ COL_NAME
			+","+ COL_IS_CHECKED + ","+ COL_POSITION+") VALUES "+
			"('NEWS_JIN_YIN','金银','1','5');";
	/**
	 * Listed fifth but given position 3, so ordered queries place it between NEWS_ZHI_BO (2) and
	 * NEWS_WAI_HUI (4).
	 */
	private static final String INSERT_BO_YIN = "INSERT INTO " + CONFIG_TABLE +
			" (" + COL_NEWS_TYPE +","+ COL_NAME
			+","+ COL_IS_CHECKED + ","+ COL_POSITION+") VALUES "+
			"('NEWS_BO_YIN','样例贵金属','1','3');";
	private static final String INSERT_SHANG_PIN = "INSERT INTO " + CONFIG_TABLE +
			" (" + COL_NEWS_TYPE +","+ COL_NAME
			+","+ COL_IS_CHECKED + ","+ COL_POSITION+") VALUES "+
			"('NEWS_SHANG_PIN','商品','1','6');";
	private static final String INSERT_GU_SHI = "INSERT INTO " + CONFIG_TABLE +
			" (" + COL_NEWS_TYPE +","+ COL_NAME
			+","+ COL_IS_CHECKED + ","+ COL_POSITION+") VALUES "+
			"('NEWS_GU_SHI','股市','1','7');";
	private static final String INSERT_ZHAI_SHI = "INSERT INTO " + CONFIG_TABLE +
			" (" + COL_NEWS_TYPE +","+ COL_NAME
			+","+ COL_IS_CHECKED + ","+ COL_POSITION+") VALUES "+
			"('NEWS_ZHAI_SHI','债市','1','8');";
	private static final String INSERT_MEI_LIAN_CHU = "INSERT INTO " + CONFIG_TABLE +
			" (" + COL_NEWS_TYPE +","+ COL_NAME
			+","+ COL_IS_CHECKED + ","+ COL_POSITION+") VALUES "+
			"('NEWS_MEI_LIAN_CHU','美联储','1','9');";
	private static final String INSERT_YANG_HANG = "INSERT INTO " + CONFIG_TABLE +
			" (" + COL_NEWS_TYPE +","+ COL_NAME
			+","+ COL_IS_CHECKED + ","+ COL_POSITION+") VALUES "+
			"('NEWS_YANG_HANG','央行','1','10');";
	private static final String INSERT_MEI_GUO = "INSERT INTO " + CONFIG_TABLE +
			" (" + COL_NEWS_TYPE +","+ COL_NAME
			+","+ COL_IS_CHECKED + ","+ COL_POSITION+") VALUES "+
			"('NEWS_MEI_GUO','美国','1','11');";
	private static final String INSERT_ZHONG_GUO = "INSERT INTO " + CONFIG_TABLE +
			" (" + COL_NEWS_TYPE +","+ COL_NAME
			+","+ COL_IS_CHECKED + ","+ COL_POSITION+") VALUES "+
			"('NEWS_ZHONG_GUO','中国','1','12');";
	private static final String INSERT_OU_ZHOU = "INSERT INTO " + CONFIG_TABLE +
			" (" + COL_NEWS_TYPE +","+ COL_NAME
			+","+ COL_IS_CHECKED + ","+ COL_POSITION+") VALUES "+
			"('NEWS_OU_ZHOU','欧洲','1','13');";
	private static final String INSERT_MEI_ZHOU = "INSERT INTO " + CONFIG_TABLE +
			" (" + COL_NEWS_TYPE +","+ COL_NAME
			+","+ COL_IS_CHECKED + ","+ COL_POSITION+") VALUES "+
			"('NEWS_MEI_ZHOU','美洲','1','14');";
	private static final String INSERT_YA_ZHOU = "INSERT INTO " + CONFIG_TABLE +
			" (" + COL_NEWS_TYPE +","+ COL_NAME
			+","+ COL_IS_CHECKED + ","+ COL_POSITION+") VALUES "+
			"('NEWS_YA_ZHOU','亚洲','1','15');";
	private static final String INSERT_TRADEREAD = "INSERT INTO " + CONFIG_TABLE +
			" (" + COL_NEWS_TYPE +","+ COL_NAME
			+","+ COL_IS_CHECKED + ","+ COL_POSITION+") VALUES "+
			"('NEWS_TRADEREAD','交易必读','1','16');";
	private static final String INSERT_ONEPIC = "INSERT INTO " + CONFIG_TABLE +
			" (" + COL_NEWS_TYPE +","+ COL_NAME
			+","+ COL_IS_CHECKED + ","+ COL_POSITION+") VALUES "+
			"('NEWS_ONEPIC','一张图','1','17');";
	private static final String INSERT_JIONGTU = "INSERT INTO " + CONFIG_TABLE +
			" (" + COL_NEWS_TYPE +","+ COL_NAME
			+","+ COL_IS_CHECKED + ","+ COL_POSITION+") VALUES "+
			"('NEWS_JIONGTU','全球囧闻','1','18');";
	private static final String INSERT_SHOU_CANG = "INSERT INTO " + CONFIG_TABLE +
			" (" + COL_NEWS_TYPE +","+ COL_NAME
			+","+ COL_IS_CHECKED + ","+ COL_POSITION+") VALUES "+
			"('NEWS_SHOU_CANG','收藏','1','19');";
	/**
	 * Seeds the same 19 rows in one statement, all checked, with positions 1 to 19 each used once,
	 * so ordering by position gives a fixed sequence. As a single statement it inserts either all
	 * rows or none.
	 */
	private static final String INSERT_ALL_CONFIGS = "INSERT INTO " + CONFIG_TABLE +
			" (" + COL_NEWS_TYPE +","+ COL_NAME
			+","+ COL_IS_CHECKED + ","+ COL_POSITION+") VALUES "+
			"('NEWS_YAO_WEN','要闻','1','1'),"+
			"('NEWS_ZHI_BO','直播','1','2'),"+
			"('NEWS_WAI_HUI','外汇','1','4'),"+
			"('NEWS_JIN_YIN','金银','1','5'),"+
			"('NEWS_BO_YIN','样例贵金属','1','3'),"+
			"('NEWS_SHANG_PIN','商品','1','6'),"+
			"('NEWS_GU_SHI','股市','1','7'),"+
			"('NEWS_ZHAI_SHI','债市','1','8'),"+
			"('NEWS_MEI_LIAN_CHU','美联储','1','9'),"+
			"('NEWS_YANG_HANG','央行','1','10'),"+
			"('NEWS_MEI_GUO','美国','1','11'),"+
			"('NEWS_ZHONG_GUO','中国','1','12'),"+
			"('NEWS_OU_ZHOU','欧洲','1','13'),"+
			"('NEWS_MEI_ZHOU','美洲','1','14'),"+
			"('NEWS_YA_ZHOU','亚洲','1','15'),"+
			"('NEWS_TRADEREAD','交易必读','1','16'),"+
			"('NEWS_ONEPIC','一张图','1','17'),"+
			"('NEWS_JIONGTU','全球囧闻','1','18'),"+
			"('NEWS_SHOU_CANG','收藏','1','19');";
	
	

	/**
	 * The name, factory and version arguments are ignored; both constructors open DB_NAME at
	 * DB_VERSION.
	 */
	public NewsDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	public NewsDbHelper(Context context) {
	    super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Both tables are created before the seeding try block, so a failed seed still leaves the
		// tables in place.
		db.execSQL(CREATE_CONFIG_TABLE);
		db.execSQL(CREATE_KEPT_TABLE);
		// A seed failure is only printed; because it is caught here, opening the database still
		// succeeds, and the config table may hold fewer than 19 rows.
		try {
			// Multi-row VALUES needs SQLite 3.7.11, bundled from SDK_INT 16; on older platforms the
			// rows are inserted one by one.
			if(android.os.Build.VERSION.SDK_INT>15){
				// one multi-row insert on newer platforms, single-row inserts otherwise
				db.execSQL(INSERT_ALL_CONFIGS);
			}else{
				// Executed in sequence; if one statement throws, the rest are skipped and the rows
				// already inserted remain. For example, if the eighth insert threw, seven rows
				// would stay.
				db.execSQL(INSERT_YAO_WEN);
				db.execSQL(INSERT_ZHI_BO);
				db.execSQL(INSERT_WAI_HUI);
				db.execSQL(INSERT_JIN_YIN);
				db.execSQL(INSERT_BO_YIN);
				db.execSQL(INSERT_SHANG_PIN);
				db.execSQL(INSERT_GU_SHI);
				db.execSQL(INSERT_ZHAI_SHI);
				db.execSQL(INSERT_MEI_LIAN_CHU);
				db.execSQL(INSERT_YANG_HANG);
				db.execSQL(INSERT_MEI_GUO);
				db.execSQL(INSERT_ZHONG_GUO);
				db.execSQL(INSERT_OU_ZHOU);
				db.execSQL(INSERT_MEI_ZHOU);
				db.execSQL(INSERT_YA_ZHOU);
				db.execSQL(INSERT_TRADEREAD);
				db.execSQL(INSERT_ONEPIC);
				db.execSQL(INSERT_JIONGTU);
				db.execSQL(INSERT_SHOU_CANG);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(newVersion>oldVersion){
			// Both tables are dropped before onCreate rebuilds them, so everything saved through
			// NewsDao is lost on upgrade; IF EXISTS keeps the drop from failing when a table is
			// absent.
			db.execSQL("DROP TABLE IF EXISTS "+CONFIG_TABLE);
			db.execSQL("DROP TABLE IF EXISTS "+KEPT_TABLE);
			onCreate(db);
		}
	}
}
