/*
 * Saves the owning chart fragment's code, exchange and name into three comma-separated preference
 * strings, off the UI thread. It reports back through the fragment's handler: 916 if the code is
 * already listed, 915 after saving.
 */
package com.fx678.finace.fragments;

import android.content.SharedPreferences;

class AddOptionalThread extends Thread {
	final AddOptionalConfirmListener listener;

	AddOptionalThread(AddOptionalConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		SharedPreferences.Editor editor = listener.owner.optionalPrefs.edit();
		String codes = listener.owner.optionalPrefs.getString("prefoptional", "");
		String names = listener.owner.optionalPrefs.getString("prefoptionalname", "");
		String ex = listener.owner.optionalPrefs.getString("prefex", "");
		// The three strings are kept parallel, so entry i of each belongs to one instrument, and
		// all three are appended together. Example: codes "A,B" plus C gives "A,B,C". When no code
		// is stored yet, the values are written without a comma.
		if (!"".equals(codes)) {
			String[] codearray = codes.split(",");

			for (int i = 0; i < codearray.length; ++i) {
				// Only the code is compared, so a match stops the thread before anything is
				// written.
				if (listener.owner.code.equals(codearray[i])) {
					listener.owner.postMessage(916);
					return;
				}
			}

			codes = codes + "," + listener.owner.code;
			ex = ex + "," + listener.owner.exchange;
			names = names + "," + listener.owner.name;
			editor.putString("prefoptional", codes);
			editor.putString("prefex", ex);
			editor.putString("prefoptionalname", names);

		} else {

			editor.putString("prefoptional", listener.owner.code);
			editor.putString("prefoptionalname", listener.owner.name);
			editor.putString("prefex", listener.owner.exchange);
		}
		// commit blocks until the write is done, and 915 is posted only after that.
		editor.commit();
		listener.owner.postMessage(915);
	}
}
