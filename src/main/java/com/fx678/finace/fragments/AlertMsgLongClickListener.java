package com.fx678.finace.fragments;

import android.view.View;
import android.widget.AdapterView;

/**
 * Remembers the pressed message's _id for the menu; returns false so the context menu opens.
 */
class AlertMsgLongClickListener implements AdapterView.OnItemLongClickListener {
	final AlertMsgFragment fragment;

	AlertMsgLongClickListener(AlertMsgFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes alertMsgs directly, so that list must stay in the adapter's row order.
		fragment.currentId = fragment.alertMsgs.get(position).get_id();
		return false;
	}
}
