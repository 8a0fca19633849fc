/*
 * Saves the fragment's instrument to the optional list in SharedPreferences on its own thread and
 * reports the outcome through the fragment's handler. The list is three comma-joined strings under
 * prefoptional, prefoptionalname and prefex, kept in parallel so position i in each describes one
 * entry.
 */
package com.fx678.finace.kline;

import android.content.SharedPreferences;

class SaveOptionalThread extends Thread {
	final AddOptionalListener listener;

	SaveOptionalThread(AddOptionalListener listener) {
		super();
		this.listener = listener;
	}

	public void run() {
		
		SharedPreferences.Editor editor=listener.fragment.optionalPrefs.edit();
		String optional="";
		String optionalname="";
		String optionalex="";
		optional=listener.fragment.optionalPrefs.getString("prefoptional", "");
		optionalname=listener.fragment.optionalPrefs.getString("prefoptionalname", "");
		optionalex=listener.fragment.optionalPrefs.getString("prefex", "");
		// Duplicates are detected by code alone; a match sends 916 and writes nothing.
		if (!"".equals(optional)) {
			String codes[] = optional.split(",");
			for (int i = 0; i < codes.length; i++) {
				if (listener.fragment.code.equals(codes[i])) {
					// already in the optional list
					listener.fragment.sendMessage(916);
					return;
				}
			}
			// A comma is added only when the list is non-empty, e.g. "A,B" plus C gives "A,B,C"; a
			// first entry is stored bare.
			optional=optional+","+listener.fragment.code;
			optionalname=optionalname+","+listener.fragment.name;
			optionalex=optionalex+","+listener.fragment.exchange;
			
			editor.putString("prefoptional", optional);
			editor.putString("prefex", optionalex);
			editor.putString("prefoptionalname", optionalname);

		} else {
	
			editor.putString("prefoptional", listener.fragment.code);
			editor.putString("prefoptionalname", listener.fragment.name);
			editor.putString("prefex",listener.fragment.exchange);
			
		}
		// commit writes synchronously, which is off the main thread here; 915 is sent only after
		// it returns.
		editor.commit();
		// added to the optional list
		listener.fragment.sendMessage(915);
	}
}
