/*
 * Opens a titled list dialog filled from the typeitem string array; IndexItemListener receives the
 * chosen position.
 */
package com.fx678.finace.kline;

import android.app.AlertDialog;
import android.view.View;

import com.xibushiyou.finace.R;

class IndexSelectListener implements View.OnClickListener {

	final KLineFragment fragment;

	IndexSelectListener(KLineFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		String[] items = fragment.getResources().getStringArray(R.array.typeitem);
		new AlertDialog.Builder(fragment.getActivity()).setTitle("选择指标").setItems(items, new IndexItemListener(this))
				.show();
	}
}
