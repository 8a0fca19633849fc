/*
 * Holds a single quote as plain fields. Every price and time stays the String it arrived as, so
 * callers parse before doing arithmetic. Each displayed value has one colour index for its text
 * and one for its background. The accessors store and return values unchanged, with no validation.
 * Being Serializable, a whole quote can be put into an Intent or Bundle extra and passed between
 * screens.
 */
package com.fx678.finace.data;

import java.io.Serializable;

/**
 * One quote of one instrument, as the quote servers and the live feed send it. Prices are kept
 * as the strings they arrive in; quotetime is Unix seconds. The colour fields hold an index into
 * the up / down / even colours: 0 up, 1 down, 2 even.
 */
public class PriceData implements Serializable {

    /**
     * The instrument code identifies the quote; the name field is only display text.
     */
    private String price_code;
    private String price_name;
    private String price_excode;
    /**
     * The latest price as text. Parse it, for example with Double.parseDouble, before comparing it
     * with the open, high or low.
     */
    private String price_last;
    private String price_open;
    private String price_high;
    private String price_low;
    private String price_close;
    private String price_lastclose;
    private String price_lastsettle;
    /**
     * Seconds, not milliseconds. Parse it and multiply by 1000 for Date, so "120" becomes 120000
     * ms.
     */
    private String price_quotetime;
    private String price_volume;
    private String price_turnover;
    private String price_average;
    private String price_updown;
    private String price_updownrate;
    /**
     * This is the number of decimals as text. It is matched with the Const formatter of that many
     * places. For example, "2" pairs with TWO_DECIMALS, which prints 3.1 as "3.10".
     */
    private String price_decimal;
    private String price_limitpoint;
    private String price_buyselldc;
    private String p_start;
    private String p_middle;
    private String p_end;
    private String p_draw;
    private String priceTTJbuy;
    private String priceTTJsell;
    /**
     * This defaults to false until setUdp_flag is called.
     */
    private boolean udp_flag;
    /**
     * The colour ints default to 0. Under the index scheme in the class comment, 0 means up, so a
     * quote whose colours were never set shows as up.
     */
    private int last_textcolor;
    private int last_bgcolor;
    private int updown_textcolor;
    private int updown_bgcolor;
    private int updownrate_textcolor;
    private int updownrate_bgcolor;
    private int open_textcolor;
    private int open_bgcolor;
    private int high_textcolor;
    private int high_bgcolor;
    private int low_textcolor;
    private int low_bgcolor;

    public String getPrice_code() {
        return price_code;
    }

    public void setPrice_code(String price_code) {
        this.price_code = price_code;
    }

    public String getPrice_name() {
        return price_name;
    }

    public void setPrice_name(String price_name) {
        this.price_name = price_name;
    }

    public String getPrice_excode() {
        return price_excode;
    }

    public void setPrice_excode(String price_excode) {
        this.price_excode = price_excode;
    }

    public String getPrice_last() {
        return price_last;
    }

    public void setPrice_last(String price_last) {
        this.price_last = price_last;
    }

    public String getPrice_open() {
        return price_open;
    }

    public void setPrice_open(String price_open) {
        this.price_open = price_open;
    }

    public String getPrice_high() {
        return price_high;
    }

    public void setPrice_high(String price_high) {
        this.price_high = price_high;
    }

    public String getPrice_low() {
        return price_low;
    }

    public void setPrice_low(String price_low) {
        this.price_low = price_low;
    }

    public void setPrice_close(String price_close) {
        this.price_close = price_close;
    }

    public String getPrice_lastclose() {
        return price_lastclose;
    }

    public void setPrice_lastclose(String price_lastclose) {
        this.price_lastclose = price_lastclose;
    }

    public String getPrice_lastsettle() {
        return price_lastsettle;
    }

    public void setPrice_lastsettle(String price_lastsettle) {
        this.price_lastsettle = price_lastsettle;
    }

    public String getPrice_quotetime() {
        return price_quotetime;
    }

    public void setPrice_quotetime(String price_quotetime) {
        this.price_quotetime = price_quotetime;
    }

    public String getPrice_volume() {
        return price_volume;
    }

    public void setPrice_volume(String price_volume) {
        this.price_volume = price_volume;
    }

    public String getPrice_turnover() {
        return price_turnover;
    }

    public void setPrice_turnover(String price_turnover) {
        this.price_turnover = price_turnover;
    }

    public String getPrice_average() {
        return price_average;
    }

    public void setPrice_average(String price_average) {
        this.price_average = price_average;
    }

    public String getPrice_updown() {
        return price_updown;
    }

    public void setPrice_updown(String price_updown) {
        this.price_updown = price_updown;
    }

    public String getPrice_updownrate() {
        return price_updownrate;
    }

    public void setPrice_updownrate(String price_updownrate) {
        this.price_updownrate = price_updownrate;
    }

    /**
     * The accessors are spelled Price_Decimal, unlike the field. Parse the result with
     * Integer.parseInt before choosing a formatter, for example "3" → THREE_DECIMALS.
     */
    public String getPrice_Decimal() {
        return price_decimal;
    }

    public void setPrice_Decimal(String price_decimal) {
        this.price_decimal = price_decimal;
    }

    public void setPrice_limitpoint(String price_limitpoint) {
        this.price_limitpoint = price_limitpoint;
    }

    public void setPrice_buyselldc(String price_buyselldc) {
        this.price_buyselldc = price_buyselldc;
    }

    public String getP_start() {
        return p_start;
    }

    public void setP_start(String p_start) {
        this.p_start = p_start;
    }

    public String getP_middle() {
        return p_middle;
    }

    public void setP_middle(String p_middle) {
        this.p_middle = p_middle;
    }

    public String getP_end() {
        return p_end;
    }

    public void setP_end(String p_end) {
        this.p_end = p_end;
    }

    public String getP_draw() {
        return p_draw;
    }

    public void setP_draw(String p_draw) {
        this.p_draw = p_draw;
    }

    public String getPriceTTJbuy() {
        return priceTTJbuy;
    }

    public void setPriceTTJbuy(String priceTTJbuy) {
        this.priceTTJbuy = priceTTJbuy;
    }

    public String getPriceTTJsell() {
        return priceTTJsell;
    }

    public void setPriceTTJsell(String priceTTJsell) {
        this.priceTTJsell = priceTTJsell;
    }

    public boolean isUdp_flag() {
        return udp_flag;
    }

    public void setUdp_flag(boolean udp_flag) {
        this.udp_flag = udp_flag;
    }

    /**
     * This returns the index 0, 1 or 2, not a colour value. Map it to the up, down or even colour
     * before passing it to setTextColor.
     */
    public int getLast_textcolor() {
        return last_textcolor;
    }

    public void setLast_textcolor(int last_textcolor) {
        this.last_textcolor = last_textcolor;
    }

    public void setLast_bgcolor(int last_bgcolor) {
        this.last_bgcolor = last_bgcolor;
    }

    public int getUpdown_textcolor() {
        return updown_textcolor;
    }

    public void setUpdown_textcolor(int updown_textcolor) {
        this.updown_textcolor = updown_textcolor;
    }

    public void setUpdown_bgcolor(int updown_bgcolor) {
        this.updown_bgcolor = updown_bgcolor;
    }

    public int getUpdownrate_textcolor() {
        return updownrate_textcolor;
    }

    public void setUpdownrate_textcolor(int updownrate_textcolor) {
        this.updownrate_textcolor = updownrate_textcolor;
    }

    public void setUpdownrate_bgcolor(int updownrate_bgcolor) {
        this.updownrate_bgcolor = updownrate_bgcolor;
    }

    public int getOpen_textcolor() {
        return open_textcolor;
    }

    public void setOpen_textcolor(int open_textcolor) {
        this.open_textcolor = open_textcolor;
    }

    public void setOpen_bgcolor(int open_bgcolor) {
        this.open_bgcolor = open_bgcolor;
    }

    public int getHigh_textcolor() {
        return high_textcolor;
    }

    public void setHigh_textcolor(int high_textcolor) {
        this.high_textcolor = high_textcolor;
    }

    public void setHigh_bgcolor(int high_bgcolor) {
        this.high_bgcolor = high_bgcolor;
    }

    public int getLow_textcolor() {
        return low_textcolor;
    }

    public void setLow_textcolor(int low_textcolor) {
        this.low_textcolor = low_textcolor;
    }

    public void setLow_bgcolor(int low_bgcolor) {
        this.low_bgcolor = low_bgcolor;
    }
}
