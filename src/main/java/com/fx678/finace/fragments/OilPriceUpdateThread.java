/*
 * Runs updatePrice for one quote off the handler's thread, reaching the fragment through the
 * handler that started it.
 */
package com.fx678.finace.fragments;

import com.fx678.finace.data.PriceData;

class OilPriceUpdateThread extends Thread {

    final PriceData item;
    final OilPriceListHandler handler;

    OilPriceUpdateThread(OilPriceListHandler priceListHandler, PriceData item) {
        this.handler = priceListHandler;
        this.item = item;
    }
    public void run()
    {
        super.run();

        this.handler.fragment.updatePrice(item);
    }
}
