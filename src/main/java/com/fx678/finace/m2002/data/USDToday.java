package com.fx678.finace.m2002.data;

/**
 * Today's USD index poll: the date (yyyy-MM-dd) and the up and down votes.
 */
public class USDToday {
    private String usd_date;
    /**
     * Missing counts read as 0; guard a zero total before computing percentages.
     */
    private int up;
    private int down;

    public String getUsd_date() {
        return usd_date;
    }

    public int getUp() {
        return up;
    }

    public int getDown() {
        return down;
    }
}
