/*
 * Lowers the lot count in LimitOrderFragment's lotsEdit by one. The new text is written both to
 * lots and to the field.
 */
package com.fx678.finace.trading.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

class LotsDecreaseListener implements OnClickListener {
	LotsDecreaseListener(LimitOrderFragment form) {
		this.form = form;
	}

	final LimitOrderFragment form;

	public void onClick(View v) {
		form.lots = form.lotsEdit.getText().toString().trim();
		if (form.lots == null || form.lots.equals("")) {
			Toast.makeText(form.getActivity(), "请输入有效手数",
					Toast.LENGTH_SHORT).show();
			return;
		}
		int l = Integer.parseInt(form.lots);
		// The floor is 1. For example, "1" or "0" only shows a toast and leaves the field
		// unchanged, while "5" becomes "4".
		if (l <= 1) {
			Toast.makeText(form.getActivity(), "已为最小手数", Toast.LENGTH_SHORT)
					.show();
		} else {
			form.lots = String.valueOf(l - 1);
			form.lotsEdit.setText(form.lots);
		}
	}
}
