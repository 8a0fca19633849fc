package com.fx678.finace.fragments;

import android.view.View;

class ChartGenerateClickListener implements View.OnClickListener {
	final LongImageNewsDetailFragment fragment;

	ChartGenerateClickListener(LongImageNewsDetailFragment fragment1) {
		fragment = fragment1;
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while canGenerateChart is false; the handler clears it on 890, so
		// repeated taps start only one generation.
		if (fragment.canGenerateChart) {
			fragment.handler.sendEmptyMessage(890);
		}
	}
}
