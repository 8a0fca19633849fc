/*
 * Holds the database file name, the table name and the column names shared by
 * CustomPriceDbHelper's schema and CustomPriceDao's queries.
 */
package com.fx678.finace.customprice;

public class CustomPriceContract {
    public CustomPriceContract() {
    }

    public static final String DB_NAME = "customprice.db";//数据库名
    public static final String TABLE_NAME = "customprice"; // 自选商品表名

    public static final String COLUMN_ID = "_id";//id
    public static final String COLUMN_EX = "ex";//entity key
    public static final String COLUMN_CODE = "code";//entity code
    public static final String COLUMN_CODENAME = "codename";//entity title
}
