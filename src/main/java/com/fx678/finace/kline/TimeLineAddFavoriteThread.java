/*
 * Appends the time-line fragment's code, exchange and name to the parallel comma-joined strings in
 * optionalPrefs on a worker thread. All three are committed together so their entries stay aligned
 * by index. Duplicates are found by splitting prefoptional on commas and comparing each piece
 * exactly, so a code that only appears inside a longer stored code is still added. A duplicate
 * posts 916 and writes nothing; otherwise the thread commits and then posts 915.
 */
package com.fx678.finace.kline;

import android.content.SharedPreferences;

class TimeLineAddFavoriteThread extends Thread {
	final TimeLineAddConfirmListener listener;

	TimeLineAddFavoriteThread(TimeLineAddConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		SharedPreferences.Editor editor = listener.fragment.optionalPrefs
				.edit();
		String optional_code = listener.fragment.optionalPrefs.getString("prefoptional", "");
		String optional_name = listener.fragment.optionalPrefs.getString("prefoptionalname", "");
		String optional_excode = listener.fragment.optionalPrefs.getString("prefex", "");
		if (!"".equals(optional_code)) {
			String[] names = optional_code.split(",");
			for (int i = 0; i < names.length; i++) {
				if (listener.fragment.code.equals(names[i])) {
					listener.fragment.postMessage(916);
					return;
				}
			}
			optional_code = optional_code + "," + listener.fragment.code;
			optional_excode = optional_excode + "," + listener.fragment.exchange;
			optional_name = optional_name + "," + listener.fragment.name;
			editor.putString("prefoptional", optional_code);
			editor.putString("prefex", optional_excode);
			editor.putString("prefoptionalname", optional_name);
		} else {
			editor.putString("prefoptional",listener.fragment.code);
			editor.putString("prefoptionalname", listener.fragment.name);
			editor.putString("prefex", listener.fragment.exchange);
		}
		editor.commit();
		listener.fragment.postMessage(915);
	}
}
