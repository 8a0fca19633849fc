/*
 * Adds the fragment's instrument to the favorites kept in optionalPrefs, off the main thread.
 * Codes, names and exchanges are three comma-separated strings kept in parallel, so the same
 * position in each describes one instrument. The outcome goes back through the fragment's handler:
 * 916 when the code is already listed, 915 after the commit.
 */
package com.fx678.finace.fragments;

import android.content.SharedPreferences;

class KLineAddOptionalThread extends Thread {
    final AddOptionalListener listener;

    KLineAddOptionalThread(AddOptionalListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        SharedPreferences.Editor editor = listener.fragment.optionalPrefs.edit();
        String codes = listener.fragment.optionalPrefs.getString("prefoptional", "");
        String names = listener.fragment.optionalPrefs.getString("prefoptionalname", "");
        String exchanges = listener.fragment.optionalPrefs.getString("prefex", "");
        String newCodes;
        String newNames;
        String newExchanges;
        // An empty code list means there are no favorites yet, so the values are stored without a
        // leading comma; e.g. codes "A" become "A,B" when B is added.
        if (!"".equals(codes)) {
            String[] codeArray = codes.split(",");
            // The duplicate check compares codes only; names and exchanges are never compared.
            for (int i = 0; i < codeArray.length; i++) {
                if (listener.fragment.stockCode.equals(codeArray[i])) {
                    listener.fragment.sendMessage(916);
                    return;
                }
            }
            newCodes = codes + "," + listener.fragment.stockCode;
            newExchanges = exchanges + "," + listener.fragment.exchange;
            newNames = names + "," + listener.fragment.stockName;
            editor.putString("prefoptional", newCodes);
            editor.putString("prefex", newExchanges);
            editor.putString("prefoptionalname", newNames);
        } else {
            editor.putString("prefoptional", listener.fragment.stockCode);
            editor.putString("prefoptionalname", listener.fragment.stockName);
            editor.putString("prefex", listener.fragment.exchange);
        }
        editor.commit();
        listener.fragment.sendMessage(915);
    }
}
