package com.fx678.finace.trading.network;

import android.content.Context;

import com.fx678.finace.trading.storage.TradingKeys;
import com.fx678.finace.trading.storage.TradingPrefs;

/**
 * The product codes and names of a trading server, from the server list ServerListCache keeps:
 * "servernumber" + server code holds the count, server code + index the product code and
 * server code + product code its name.
 */
public class CodeListProvider {

    /**
     * Returns "" for an unknown code, so its label becomes "code " with a trailing space.
     */
    public static String lookupName(Context context, String ex, String code) {
        return context.getSharedPreferences(TradingKeys.PREFS_NAME, Context.MODE_MULTI_PROCESS)
                .getString(ex + code, "");
    }

    /** The server's product codes, in the list's order. */
    public static String[] loadCodes(Context context, String selected) {
        // A count of 0 gives an empty array, and getCodes then returns only "all".
        String[] codes = new String[TradingPrefs.getServerNumberFor(context, selected)];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = TradingPrefs.getKeyedString(context, selected, i);
        }
        return codes;
    }

    /** "code name" of each product of loadCodes. */
    public static String[] loadCodeLabels(Context context, String selected) {
        String[] labels = loadCodes(context, selected);
        for (int i = 0; i < labels.length; i++) {
            labels[i] = labels[i] + " " + lookupName(context, selected, labels[i]);
        }
        return labels;
    }

    /** loadCodes after "all", the filter that lets every code through. */
    public static String[] getCodes(Context context, String marketcode) {
        // Kept parallel to getCodeNames: index 0 is the filter in both, and index i+1 is
        // loadCodes()[i]. For example, {"all","A","B"} sits beside {"全部","A nameA","B nameB"}.
        return withFirst("all", loadCodes(context, marketcode));
    }

    /** loadCodeLabels after "全部". */
    public static String[] getCodeNames(Context context, String marketcode) {
        return withFirst("全部", loadCodeLabels(context, marketcode));
    }

    private static String[] withFirst(String first, String[] rest) {
        String[] all = new String[rest.length + 1];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return all;
    }
}
