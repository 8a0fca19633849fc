/*
 * Does a service's setup off the main thread: builds its intent and extras, loads every saved
 * alert and closes the store, then schedules the poll task to run at once and every 20,000 ms
 * (5*1000*4).
 */
package com.fx678.finace.services;

import android.content.Intent;
import android.os.Bundle;

import com.fx678.finace.database.AlertPriceDao;

import java.util.Timer;

class ServiceStarter extends Thread {
	final AlertPriceS owner;
	
	ServiceStarter(AlertPriceS owner) {
		super();
		this.owner = owner;
	}

	public void run() {
		super.run();
		
		owner.intent = new Intent(owner,ChargeAlertPriceIS.class);
		owner.extras = new Bundle();
		owner.store =new AlertPriceDao(owner.getApplicationContext());
		owner.alertPrices = owner.store.findAll();
		owner.store.close();
		owner.store=null;
		owner.task = owner.new AlertPollTask();
		owner.timer =new Timer();
		owner.timer.schedule(owner.task, 0,5*1000*4);
	}
}
