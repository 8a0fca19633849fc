/*
 * Negative button of the add-to-optional dialog; it closes the dialog and changes no saved or
 * chart state.
 */
package com.fx678.finace.kline;

import android.content.DialogInterface;

class CancelListener implements  DialogInterface.OnClickListener{
	
	final KLineFragment fragment;
		
		CancelListener(KLineFragment fragment) {
			this.fragment = fragment;
		}

	 public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
