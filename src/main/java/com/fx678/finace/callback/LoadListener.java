/*
 * Listener notified once loading begins and again once it finishes.
 */
package com.fx678.finace.callback;

public interface LoadListener {
	public void onLoadStart();
	public void onFinish();
}
