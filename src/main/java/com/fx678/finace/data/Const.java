package com.fx678.finace.data;

import java.text.DecimalFormat;

/**
 * Number formats for prices, by the count of decimals a quote carries (its Price_Decimal).
 */
public class Const {

    /**
     * DecimalFormat is not synchronized, so each shared instance needs one thread at a time;
     * TWO_DECIMALS formats 1.5 as "1.50".
     */
    public static final DecimalFormat ZERO_DECIMALS = new DecimalFormat("0");
    public static final DecimalFormat ONE_DECIMAL = new DecimalFormat("0.0");
    public static final DecimalFormat TWO_DECIMALS = new DecimalFormat("0.00");
    public static final DecimalFormat THREE_DECIMALS = new DecimalFormat("0.000");
    public static final DecimalFormat FOUR_DECIMALS = new DecimalFormat("0.0000");
}
