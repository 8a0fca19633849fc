/*
 * Adds the list fragment's current code, exchange and name to three comma-joined preference
 * strings on its own thread. The strings run in parallel: entry i of prefoptional, prefex and
 * prefoptionalname describes the same item, so all three are appended together and committed in
 * one editor. A duplicate code posts 916 and writes nothing. A successful add commits and then
 * posts 915.
 */
package com.fx678.finace.kline;

import android.content.SharedPreferences;

class AddFavoriteThread extends Thread {
	final AddConfirmListener listener;

	AddFavoriteThread(AddConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		SharedPreferences.Editor editor = listener.fragment.optionalPrefs
				.edit();
		String optional_code = listener.fragment.optionalPrefs.getString("prefoptional", "");
		String optional_name = listener.fragment.optionalPrefs.getString("prefoptionalname", "");
		String optional_excode = listener.fragment.optionalPrefs.getString("prefex", "");
		if ("".equals(optional_code)) {
			editor.putString("prefoptional",listener.fragment.code);
			editor.putString("prefoptionalname", listener.fragment.name);
			editor.putString("prefex", listener.fragment.exchange);
		} else {
			// Whole entries are matched, so "AU" is not found inside "XAU"; a match reports 916.
			int matchAt = ("," + optional_code + ",").indexOf("," + listener.fragment.code + ",");
			if (matchAt >= 0) {
				listener.fragment.postMessage(916);
				return;
			}
			// For example, stored "A1,B2" plus code "C3" gives "A1,B2,C3".
			optional_code = optional_code + "," + listener.fragment.code;
			optional_excode = optional_excode + "," + listener.fragment.exchange;
			optional_name = optional_name + "," + listener.fragment.name;
			editor.putString("prefoptional", optional_code);
			editor.putString("prefex", optional_excode);
			editor.putString("prefoptionalname", optional_name);
		}
		editor.commit();
		listener.fragment.postMessage(915);
	}
}
