/*
 * Checks saved price alerts against live quotes, one intent at a time on the IntentService worker
 * thread. onHandleIntent reads the alert list from the "list" extra and fetches quotes for every
 * alert code in a single request. It then walks the alerts and quotes looking for matching codes.
 * The first condition met is broadcast by sendAlert and the method returns at once, so each intent
 * produces at most one alert broadcast.
 */
package com.fx678.finace.services;

import android.app.IntentService;
import android.content.Intent;

import com.fx678.finace.data.AlertPrice;
import com.fx678.finace.data.PriceData;
import com.fx678.finace.utils.HashUtils;
import com.fx678.finace.utils.KDataLoader;
import com.fx678.finace.utils.TimeUtils;

import java.util.ArrayList;

public class ChargeAlertPriceIS extends IntentService {

	private ArrayList<AlertPrice> alerts;
	private String lastQuery;
	private ArrayList<PriceData> prices;
	public ChargeAlertPriceIS() {
		super("ChargeAlertPriceIS");
	}
	public ChargeAlertPriceIS(String name) {
		super(name);
	}
	@SuppressWarnings("unchecked")
	@Override
	protected void onHandleIntent(Intent intent) {
		alerts =  (ArrayList<AlertPrice>) intent.getExtras().getSerializable("list");
		// Builds ",key|code" for each alert; the first comma is stripped below, so two alerts give
		// "k1|AU,k2|AG" before the pipes are encoded as %7C.
		StringBuilder buffer = new StringBuilder();
		for(AlertPrice ap : alerts){
			buffer.append(","+ap.getKey()+"|"+ap.getCode());
		}

		String time=TimeUtils.getServerTime(getApplicationContext());
		// The pipe encoding runs before the time and hash are inserted, so only the code list is
		// affected; the key parameter is a hash that includes the formatted server time.
		String requestURL = "http://quotes.example/custom.php?excode=custom&code=PA_CUSTOMS&time=PA_TIME&token=TOKEN_PLACEHOLDER&key=PA_KEY".replaceFirst(
				"PA_CUSTOMS", buffer.toString().replaceFirst(",", ""))
				.replace("|", "%7C")
				.replaceFirst("PA_TIME", time)
				.replaceFirst("PA_KEY",HashUtils.hash("custom"
						+ TimeUtils.formatKeyTime(time) + "TOKEN_PLACEHOLDER" + "SECRET_KEY_PLACEHOLDER"));

		KDataLoader loader = new KDataLoader();
		prices = (ArrayList<PriceData>) loader.loadPrices(requestURL);
		for(int i =0;i<alerts.size();i++){
			AlertPrice alert = alerts.get(i);
			for(int j=0;j<prices.size();j++){
				PriceData priceData = prices.get(j);
				// Codes match ignoring case, and the checks run in the order above, below, then
				// change.
				if(alert.getCode().equalsIgnoreCase(priceData.getPrice_code())){
					String last = priceData.getPrice_last();
					double lastP =Double.parseDouble(last);
					float change = Float.parseFloat(priceData.getPrice_updownrate());
					if(alert.isAlertabove_state()){
						String alertBase = alert.getAlertabove();
						Double alertBaseD =Double.parseDouble(alertBase);
						// Reaching the level counts: with an upper level of 1800, a last price of
						// exactly 1800 sends type 0.
						if(lastP==alertBaseD ||lastP>alertBaseD){
							//send alert message  here
							sendAlert(0,last,change+"",alertBase,priceData,alert);
							return;
						}
					}

					if(alert.isAlertbelow_state()){
						String alertBase = alert.getAlertbelow();
						Double alertBaseD =Double.parseDouble(alertBase);
						if(lastP==alertBaseD ||lastP<alertBaseD){
							//send alert message  here
							sendAlert(1,last,change+"",alertBase,priceData,alert);
							return;

						}
					}

					if(alert.isAlertchange100_state()){
						String alertBase = alert.getAlertchange100();
						Double alertBaseD =Double.parseDouble(alertBase);
						// The change is made absolute and compared strictly, so -2.5 against a
						// threshold of 2 sends type 2, while exactly 2 does not.
						if(change<0) change=-change;
						if(change>alertBaseD){
							//send alert message  here
							sendAlert(2,last,change+"",alertBase,priceData,alert);
							return;
						}
					}

				}
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		alerts=null;
		lastQuery=null;
		prices=null;
	}

	/**
	 * Broadcasts the hit with alerttype 0 for above, 1 for below and 2 for change, along with the
	 * raw strings and both objects for the receiver.
	 */
	private void sendAlert(int alertType,String last,String change,String alertPrice,PriceData pd,AlertPrice ap){
		Intent alertIntent = new Intent();
		alertIntent.setAction("com.xibushiyou.finace.broadcastreceiver.APR");
		alertIntent.putExtra("alerttype", alertType);
		alertIntent.putExtra("last", last);
		alertIntent.putExtra("chang100", change);
		alertIntent.putExtra("alertprice", alertPrice);
		alertIntent.putExtra("time", pd.getPrice_quotetime());
		alertIntent.putExtra("alertPrice", ap);
		alertIntent.putExtra("priceData", pd);
		sendBroadcast(alertIntent);
	}


}
