/*
 * Applies one tick by calling updatePrice on the handler's fragment from a separate thread;
 * updatePrice itself posts the resulting redraw message.
 */
package com.fx678.finace.fragments;

import com.fx678.finace.data.PriceData;

class PriceUpdateThread extends Thread {
    final PriceListHandler handler;
    final PriceData data;

    PriceUpdateThread(PriceListHandler handler, PriceData data) {
        this.handler = handler;
        this.data = data;
    }

    @Override
    public void run() {
        super.run();
        handler.fragment.updatePrice(data);
    }
}
