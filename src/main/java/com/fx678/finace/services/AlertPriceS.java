/*
 * Runs a sticky background service whose onCreate hands setup to a ServiceStarter thread; that
 * thread loads the saved alerts and schedules AlertPollTask, which posts message 927 to the
 * handler on each tick. The package-visible fields are filled by that thread after onCreate
 * returns, so they stay null until it has run.
 */
package com.fx678.finace.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.fx678.finace.data.AlertPrice;
import com.fx678.finace.database.AlertPriceDao;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AlertPriceS extends Service {

	public interface Labeled{String getTitle();}


	ArrayList<AlertPrice> alertPrices;
	AlertPriceDao store;
	Bundle extras;
	Timer timer;
	TimerTask task;
	Intent intent;
	private Handler handler = new AlertRefreshHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		new ServiceStarter(this).start();
	}

	class AlertPollTask extends TimerTask {
		public void run() {
			handler.sendEmptyMessage(927);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// task is still null if onDestroy comes before ServiceStarter has run.
		if (task != null) task.cancel();
		timer = null;
		task=null;
		store = null ;
		alertPrices = null;
		intent = null;
		extras = null;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// START_STICKY has the system recreate the service after its process is killed.
		return START_STICKY;
	}

}
