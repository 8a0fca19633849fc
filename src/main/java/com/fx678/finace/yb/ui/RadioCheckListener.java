/*
 * Turns a check in the market radio group into a market switch. It maps the checked id to a market
 * index and stores it in the activity's selectedIndex. It then posts message 926 with that index
 * so the handler scrolls the bar and loads the market.
 */
package com.fx678.finace.yb.ui;

import android.os.Message;
import android.widget.RadioGroup;

import com.xibushiyou.finace.R;

class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {

	final YBPriceListA listActivity;

	RadioCheckListener(YBPriceListA listActivity) {
		this.listActivity = listActivity;
	}

	@Override
	public void onCheckedChanged(RadioGroup radiogroup, int id) {
		int index = -1;

		switch (id) {
		default:
			break;
		case R.id.text1:
			index = 0;
			break;
		case R.id.text2:
			index = 1;
			break;
		case R.id.text3:
			index = 2;
			break;
		case R.id.text4:
			index = 3;
			break;
		case R.id.text5:
			index = 4;
			break;
		case R.id.text6:
			index = 5;
			break;
		case R.id.text7:
			index = 6;
			break;
		case R.id.text8:
			index = 7;
			break;
		case R.id.text9:
			index = 8;
			break;
		}

		// text0 has no case, so it and any unlisted id stay -1 and become 0, the custom list.
		// text1 becomes 1, and so on, matching the order of radioIds.
		index++;

		// Posts only on a real change, so checking the button onCreate has already selected does
		// not load the market a second time.
		if (listActivity.selectedIndex != index) {
			listActivity.selectedIndex = index;
			Message msg = listActivity.messageHandler
					.obtainMessage();
			msg.what = 926;
			msg.arg1 = listActivity.selectedIndex;
			msg.arg2 = id;
			listActivity.messageHandler.sendMessage(msg);
		}
	}

}
