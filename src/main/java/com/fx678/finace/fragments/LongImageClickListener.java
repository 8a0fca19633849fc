package com.fx678.finace.fragments;

import android.view.View;

/**
 * Posts the request to the handler instead of drawing the image inside the click.
 */
class LongImageClickListener implements View.OnClickListener {
	final LongImageNewsDetailFragment fragment;

	LongImageClickListener(LongImageNewsDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while canGenerateLongImage is false; the handler clears it on 890, so
		// repeated taps start only one generation.
		if (fragment.canGenerateLongImage) {
			fragment.handler.sendEmptyMessage(890);
		}
	}
}
