/*
 * Callback with a single no-argument completion notification, onDone.
 */
package com.fx678.finace.callback;

public interface ActionCallback {
	public void onDone();
}
