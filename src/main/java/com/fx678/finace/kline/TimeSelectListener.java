/*
 * Opens the period dialog from the chosetime array and hands that same array to TimeItemListener,
 * so the button text comes from the row picked.
 */
package com.fx678.finace.kline;

import android.app.AlertDialog;
import android.view.View;

import com.xibushiyou.finace.R;

class TimeSelectListener implements View.OnClickListener {

	final KLineFragment fragment;

	TimeSelectListener(KLineFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		String[] items = fragment.getResources().getStringArray(R.array.chosetime);
		new AlertDialog.Builder(fragment.getActivity()).setTitle("选择周期").setItems(items, new TimeItemListener(this, items))
				.show();
	}
}
