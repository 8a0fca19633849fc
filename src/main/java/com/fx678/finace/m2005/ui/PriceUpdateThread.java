/*
 * Applies one PriceData to the main activity by calling updatePrice on its own new thread, so that
 * call does not hold up the handler's thread.
 */
package com.fx678.finace.m2005.ui;

import com.fx678.finace.data.PriceData;

class PriceUpdateThread extends Thread {
	final MainHandler mainHandler;
	final PriceData priceData;

	PriceUpdateThread(MainHandler mainHandler, PriceData priceData){
		this.mainHandler = mainHandler;
		this.priceData = priceData;
	}
	@Override
	public void run () {
		mainHandler.mainActivity.updatePrice(priceData);
	}
}
