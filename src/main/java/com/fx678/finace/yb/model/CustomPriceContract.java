/*
 * Names the database file, the table and the columns of the watchlist store; CustomPriceDao and
 * CustomPriceDbHelper write the same names as literals instead of reading these constants.
 */
package com.fx678.finace.yb.model;

/**
 * 自选品种数据库常量
 */
public class CustomPriceContract {

    public static final String DATABASE_NAME = "ybcustomprice.db";
    public static final String COLUMN_ID = "_id";
    public static final String TABLE_NAME = "ybcustomprice";
    /**
     * 品种代码
     */
    public static final String COLUMN_CODE = "code";
    /**
     * 品种名
     */
    public static final String COLUMN_CODENAME = "codename";
    /**
     * 品种所属交易所
     */
    public static final String COLUMN_EX = "ex";
}
