/*
 * Calls updatePrice with one PriceData on its own thread, so the parsing and merging stay off the
 * handler's thread.
 */
package com.fx678.finace.kline;

import com.fx678.finace.data.PriceData;

class PriceUpdateThread extends Thread {
    final PriceHandler owner;
    final PriceData price;

    PriceUpdateThread(PriceHandler owner, PriceData price) {
        super();
        this.owner = owner;
        this.price = price;
    }

    @Override
    public void run() {
        super.run();
        this.owner.fragment.updatePrice(this.price);
    }
}
