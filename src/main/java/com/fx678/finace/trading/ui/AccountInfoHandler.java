/*
 * Dispatches message 902 from AccountInfoFragment's timer task to loadAccount, on this handler's
 * thread. Every other message code is ignored.
 */
package com.fx678.finace.trading.ui;

import android.os.Handler;
import android.os.Message;

class AccountInfoHandler extends Handler {

	AccountInfoHandler(AccountInfoFragment form) {
		super();
		this.form = form;
	}

	final AccountInfoFragment form;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 902:
			form.loadAccount(form.accountInfo);
			break;
		default:
			break;
		}
	}

}
