/*
 * Handles messages on the main activity's queue by code: 1 redraws data, 2 shows an order
 * confirmation dialog, 3 switches the selected product, 4 shows a price, 5 refreshes positions and
 * account, 6 saves the balance, and 903 hands a price update to a worker thread. Message 5
 * re-posts itself, so once started it forms a periodic refresh loop.
 */
package com.fx678.finace.m2005.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.fx678.finace.data.PriceData;
import com.fx678.finace.m2005.binary.BinaryPositionInfo;
import com.xibushiyou.finace.R;

class MainHandler extends Handler {
	final M2005MainA mainActivity;

	MainHandler(M2005MainA mainActivity){
		this.mainActivity = mainActivity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			mainActivity.showData();
			break;
		case 2:
			BinaryPositionInfo positionInfo = (BinaryPositionInfo) msg.obj;
			OrderOkDialog dialog = new OrderOkDialog(mainActivity,
					R.style.dialog_translucent);
			String time = mainActivity.formatter.format(
					positionInfo.getExpiryTime(), "yy-MM-dd HH:mm");
			dialog.showOrder(positionInfo.getCodeName(), time,
					positionInfo.getInvestment(), positionInfo
							.getPotentialPayout(),
					positionInfo.getOrderPrice());
			dialog.show();

			TextView continueOrder = (TextView) dialog
					.findViewById(R.id.m2005_dialog_continue);
			TextView checkOrder = (TextView) dialog
					.findViewById(R.id.m2005_dialog_check_order);

			continueOrder.setOnClickListener(new DialogContinueListener(this,dialog));

			checkOrder.setOnClickListener(new DialogCheckOrderListener(this,dialog));
			// Removing any queued 5 first keeps a single refresh pending; after an order the next
			// refresh comes 5 * 60 * 1000 ms (five minutes) later and then repeats every minute.
			mainActivity.handler.removeMessages(5);
			mainActivity.handler.sendEmptyMessageDelayed(5, 5 * 60 * 1000);
			break;
		// The product's decimal string picks the format by index, e.g. "2" selects
		// priceFormats[2]; the amount then resets to 25 before the account refresh and
		// selectBinary.
		case 3:
			// 切换行情 更新资产
			mainActivity.priceFormat = mainActivity.priceFormats[Integer
					.parseInt(mainActivity.binaryList.get(mainActivity.selectedIndex)
							.getDecimal())];
			mainActivity.directionText.setText(mainActivity.binaryList
					.get(mainActivity.selectedIndex).getDirection());
			mainActivity.codeName = mainActivity.binaryList.get(mainActivity.selectedIndex)
					.getCodeName();
			mainActivity.amountEdit.setText("25");
			mainActivity.refreshAccount();
			mainActivity.selectBinary(mainActivity.selectedIndex);
			break;
		case 4:
			// The price can arrive as any object; it is turned into a string, parsed as a float
			// and formatted with the current product's priceFormat.
			String price = String.valueOf(msg.obj);
			mainActivity.priceText
					.setText(String
							.valueOf(mainActivity.priceFormat.format(Float
									.parseFloat(price))));
			break;
		case 5:
			mainActivity.loadPositions();
			mainActivity.refreshAccount();
			mainActivity.handler.sendEmptyMessageDelayed(5, 1000 * 60);
			break;
		case 6:
			// Persists the balance under "balance" in the "user_balance" preferences, opened in
			// multi-process mode, with a synchronous commit.
			SharedPreferences preferences = mainActivity.getSharedPreferences(
					"user_balance", Context.MODE_MULTI_PROCESS);
			preferences.edit().putString("balance", mainActivity.balance).commit();
			break;
		case 903:
			// The price is applied on a new PriceUpdateThread rather than on this handler's
			// thread.
			final PriceData priceData = (PriceData) msg.obj;
			new PriceUpdateThread(this,priceData).start();
			break;
		default:
			break;
		}
	}
}
