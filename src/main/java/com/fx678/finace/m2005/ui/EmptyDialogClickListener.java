/*
 * Dialog button listener that takes no action on a click, whichever dialog or button fires it.
 */
package com.fx678.finace.m2005.ui;

import android.content.DialogInterface;

class EmptyDialogClickListener implements android.content.DialogInterface.OnClickListener {
	final M2005MainA mainActivity;

	EmptyDialogClickListener(M2005MainA mainActivity){
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
