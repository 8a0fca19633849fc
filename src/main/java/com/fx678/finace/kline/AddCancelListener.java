/*
 * Dialog click handler that only dismisses its dialog, so pressing this button writes nothing to
 * the stored favorites.
 */
package com.fx678.finace.kline;

import android.content.DialogInterface;

class AddCancelListener implements DialogInterface.OnClickListener {
	final OptionalListFragment fragment;

	AddCancelListener(OptionalListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
