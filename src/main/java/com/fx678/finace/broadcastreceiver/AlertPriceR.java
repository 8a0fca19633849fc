/*
 * Handles a triggered price alert broadcast. It reads the quote and alert details from the intent
 * extras and turns off the threshold that fired on the stored AlertPrice. It then posts a
 * notification that opens either the quote screen or the message box, records the same text
 * through AlertMsgDao, and finally restarts AlertPriceS. Both DAOs are created anew on each
 * onReceive, and each is opened and closed around its single write. The intent must carry a
 * numeric "chang100", the serializable "alertPrice" and "priceData", and an alerttype of 0, 1 or
 * 2.
 */
package com.fx678.finace.broadcastreceiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.fx678.finace.activitys.MessageBoxFA;
import com.fx678.finace.activitys.PriceFA;
import com.fx678.finace.data.AlertMsg;
import com.fx678.finace.data.AlertPrice;
import com.fx678.finace.data.Const;
import com.fx678.finace.data.PriceData;
import com.fx678.finace.database.AlertMsgDao;
import com.fx678.finace.database.AlertPriceDao;
import com.fx678.finace.services.AlertPriceS;
import com.xibushiyou.finace.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class AlertPriceR extends BroadcastReceiver {

	private AlertPriceDao alertDao;
	private AlertMsgDao alertMsgDao;
	/**
	 * Indexed by alerttype: 0 is above, 1 is below and 2 is reaching, matching the branches below
	 * that reset the above, below and change-percentage thresholds.
	 */
	private String[] conditionLabels = new String[] { "高于", "低于", "达到" };

	@Override
	@SuppressLint("ServiceCast")
	public void onReceive(Context context, Intent intent) {

		alertDao = new AlertPriceDao(context);
		alertMsgDao = new AlertMsgDao(context);

		// Defaults to 0 when the extra is missing; a value outside 0..2 makes the conditionLabels
		// lookup throw ArrayIndexOutOfBoundsException.
		int alerttype = intent.getIntExtra("alerttype", 0);
		String _last = intent.getStringExtra("last");
		String _change100 = intent.getStringExtra("chang100");
		String _alertprice = intent.getStringExtra("alertprice");
		String _time = intent.getStringExtra("time");

		AlertPrice alertPrice = (AlertPrice) intent.getSerializableExtra("alertPrice");
		PriceData priceData = (PriceData) intent.getSerializableExtra("priceData");

		String timeStr = formatTime(_time);
		// The change is formatted by Const.TWO_DECIMALS, then the condition label, the alert price
		// and the formatted time follow; a null or non-numeric chang100 throws here before
		// anything is saved.
		String contentStr = "涨跌幅" + Const.TWO_DECIMALS.format(Double.parseDouble(_change100)) + "%," + conditionLabels[alerttype] + "设置的" + _alertprice + ",时间:" + timeStr;
		String titleStr = "[" + alertPrice.getName() + "],最新" + _last;

		// Sets the fired threshold's value to "0" and its state to false, then writes the whole
		// AlertPrice back keyed by its code, so the stored alert for that condition is switched
		// off.
		if (alerttype == 0) {
			alertPrice.setAlertabove("0");
			alertPrice.setAlertabove_state(false);
		} else if (alerttype == 1) {
			alertPrice.setAlertbelow("0");
			alertPrice.setAlertbelow_state(false);
		} else if (alerttype == 2) {
			alertPrice.setAlertchange100("0");
			alertPrice.setAlertchange100_state(false);
		}

		alertDao.open();
		alertDao.update(alertPrice.getCode(), alertPrice);
		alertDao.close();

		// Creates an intent for the notification
		Intent resultIntent = new Intent(context, PriceFA.class);

		// Both "selected" and "ex" carry the alert's key; the extras after these copy the
		// priceData snapshot that came with the alert, so PriceFA receives that quote.
		resultIntent.putExtra("code", alertPrice.getCode());
		resultIntent.putExtra("name", alertPrice.getName());
		resultIntent.putExtra("selected", alertPrice.getKey());
		resultIntent.putExtra("ex", alertPrice.getKey());
		resultIntent.putExtra("decimal", alertPrice.getDecimal());
		resultIntent.putExtra("come4", "notification");
		resultIntent.putExtra("lastclose", priceData.getPrice_lastclose());
		resultIntent.putExtra("p_start", priceData.getP_start());
		resultIntent.putExtra("p_middle", priceData.getP_middle());
		resultIntent.putExtra("p_end", priceData.getP_end());
		resultIntent.putExtra("p_draw", priceData.getP_draw());
		resultIntent.putExtra("last", priceData.getPrice_last());
		resultIntent.putExtra("open", priceData.getPrice_open());
		resultIntent.putExtra("high", priceData.getPrice_high());
		resultIntent.putExtra("low", priceData.getPrice_low());
		resultIntent.putExtra("updown", priceData.getPrice_updown());
		resultIntent.putExtra("updownrate", priceData.getPrice_updownrate());
		resultIntent.putExtra("time", priceData.getPrice_quotetime());

		// With CLEAR_TOP plus SINGLE_TOP, an existing PriceFA in the task has the activities above
		// it cleared and receives this intent instead of being recreated; FLAG_UPDATE_CURRENT
		// replaces the extras of an earlier pending intent with these.
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent openQuote = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Intent messageBoxIntent = new Intent(context, MessageBoxFA.class);
		messageBoxIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Also request code 0, but it targets a different activity, so it does not collide with
		// openQuote.
		PendingIntent openMessageBox = PendingIntent.getActivity(context, 0, messageBoxIntent, 0);

		// Builds the notification and issues it.
		Notification n = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ht_default_notify)
				.setTicker(contentStr)
				.setContentTitle(titleStr)
				.setContentText(contentStr)
				.setContentIntent(openQuote)
				.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL)
				.addAction(R.drawable.ic_notify_hangqing,
						context.getString(R.string.home_btn_14), openQuote)
				.addAction(R.drawable.homeimg_13,
						context.getString(R.string.home_btn_13), openMessageBox)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(contentStr))
				.setAutoCancel(true)
				.build();
		// The LED settings are written straight onto the built Notification, and FLAG_SHOW_LIGHTS
		// is OR-ed in so the auto-cancel flag set by the builder is kept.
		n.ledARGB = Color.BLUE;
		n.ledOnMS = 300;
		n.ledOffMS = 1000;
		n.flags |= Notification.FLAG_SHOW_LIGHTS;

		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
		// The fixed id means each new alert replaces the previous alert notification instead of
		// adding another one.
		notificationManager.notify(131617, n);

		// The stored message reuses the notification's title, text and formatted time, with
		// alerttype kept as a string, e.g. "1".
		alertMsgDao.open();
		AlertMsg msg = new AlertMsg();
		msg.setTitle(titleStr);
		msg.setMsg(contentStr);
		msg.setTime(timeStr);
		msg.setAlerttype("" + alerttype);

		alertMsgDao.insert(msg);
		alertMsgDao.close();

		restartAlertService(context);
	}

	/**
	 * Stopping before starting makes Android destroy the running AlertPriceS and create a new
	 * instance; onReceive calls this last, after the alert update and the message insert are
	 * written.
	 */
	private void restartAlertService(Context context) {
		Intent intent = new Intent(context, AlertPriceS.class);
		context.stopService(intent);
		context.startService(intent);
	}

	/**
	 * 将1384939495格式的时间改成按GMT+8转换的时分秒
	 */
	public String formatTime(String oldtime) {
		String val = "";
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd HH:mm:ss");

			formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			// The input is in Unix seconds, so appending "000" gives milliseconds: "1384939495"
			// becomes 1384939495000, which is then printed as MM/dd HH:mm:ss in GMT+8. Any
			// failure, including a null input (which becomes "null000"), leaves the empty string.
			long msec = Long.valueOf(oldtime + "000");
			Date d = new Date(msec);
			val = formatter.format(d);
		} catch (Exception ex) {

		}
		return val;
	}
}
