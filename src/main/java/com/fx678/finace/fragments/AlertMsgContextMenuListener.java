package com.fx678.finace.fragments;

import android.view.ContextMenu;
import android.view.View;

/**
 * Long-press menu of the message box: item 0 deletes the pressed message, item 1 deletes all.
 */
class AlertMsgContextMenuListener implements View.OnCreateContextMenuListener {
	final AlertMsgFragment fragment;

	AlertMsgContextMenuListener(AlertMsgFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// The item ids 0 and 1 are what the menu selection must match; the third argument sets the
		// display order.
		menu.add(0, 0, 0, "删除");
		menu.add(0, 1, 1, "删除全部");
	}
}
