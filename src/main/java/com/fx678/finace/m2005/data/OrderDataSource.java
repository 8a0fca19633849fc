package com.fx678.finace.m2005.data;

import android.content.Context;

/**
 * The order data of a binary options screen, for its context.
 */
public class OrderDataSource {
    /**
     * The context is kept as passed, so an activity given here stays reachable for as long as this
     * object is.
     */
    private final Context context;

    public OrderDataSource(Context context) {
        this.context = context;
    }
}
