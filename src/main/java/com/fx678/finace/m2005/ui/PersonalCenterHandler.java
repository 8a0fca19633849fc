/*
 * Handles messages for M2005PersonalCenter: code 5 copies its balance string into balanceText
 * unless it is empty, in which case the earlier text stays; other codes are ignored.
 */
package com.fx678.finace.m2005.ui;

import android.os.Handler;
import android.os.Message;

class PersonalCenterHandler extends Handler {
	final M2005PersonalCenter personalCenter;

	PersonalCenterHandler(M2005PersonalCenter personalCenter){
		this.personalCenter = personalCenter;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 5:
			if (!personalCenter.balance.equals("")) {
				personalCenter.balanceText.setText(personalCenter.balance);
			}
			break;
		default:
			break;
		}
	}
}
