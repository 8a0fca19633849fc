package com.fx678.finace.data;

import java.text.DecimalFormat;

/**
 * Number formats for prices, by the count of decimals a quote carries (its Price_Decimal).
 */
public class Const {

    public static final DecimalFormat df0 = new DecimalFormat("0");
    public static final DecimalFormat df1 = new DecimalFormat("0.0");
    public static final DecimalFormat df2 = new DecimalFormat("0.00");
    public static final DecimalFormat df3 = new DecimalFormat("0.000");
    public static final DecimalFormat df4 = new DecimalFormat("0.0000");
}
