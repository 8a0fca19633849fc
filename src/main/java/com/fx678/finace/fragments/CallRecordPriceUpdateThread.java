/*
 * Calls the owner fragment's updatePrice on a new thread, using the PriceData captured at
 * construction.
 */
package com.fx678.finace.fragments;

import com.fx678.finace.data.PriceData;

/**
 * 更新价格数据
 */

class CallRecordPriceUpdateThread extends Thread {

    final PriceHandler handler;
    final PriceData data;
    CallRecordPriceUpdateThread(PriceHandler handler, PriceData pd) {
        this.handler = handler;
        this.data = pd;
    }

    public void run() {
        super.run();
        // Reaches the fragment through the handler's owner field.
        handler.owner.updatePrice(data);
    }

}
