/*
 * Callback that delivers a single string message to the implementer.
 */
package com.fx678.finace.callback;

public interface MessageCallback {
	public void onMessage(String string);
}
