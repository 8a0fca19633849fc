package com.fx678.finace.callback;

public interface LoadListener {
	public void onStart2();
	public void onFinish();
}
