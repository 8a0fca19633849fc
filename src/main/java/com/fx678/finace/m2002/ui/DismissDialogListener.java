/*
 * Dialog button listener that dismisses its dialog whichever button was pressed; the which
 * argument is ignored.
 */
package com.fx678.finace.m2002.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
  final M2002PriceFA activity;

  DismissDialogListener(M2002PriceFA m2002PriceFA) {
    super();
    activity = m2002PriceFA;
  }

  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
