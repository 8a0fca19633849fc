package com.fx678.finace.fragments;

import com.fx678.finace.data.PriceData;

/**
 * Runs one quote update on its own thread so parsing stays off the UI thread.
 */
class PriceUpdateThread2 extends Thread {

    final PriceData item;
    final PriceListHandler handler;

    PriceUpdateThread2(PriceListHandler priceListHandler, PriceData item) {
        this.handler = priceListHandler;
        this.item = item;
    }
    public void run()
    {
        super.run();

        this.handler.fragment.updatePrice(item);
    }
}
