/*
 * Reads and writes trading settings in the "fx678.trading" preferences file, which is opened with
 * MODE_MULTI_PROCESS on every call. Per-market values live under a key prefix from TradingKeys
 * followed by a market code id or name. A missing string comes back as "" and a missing int as 0.
 */
package com.fx678.finace.trading.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class TradingPrefs {
	public static int getMarketCodeListPosition(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(
				TradingKeys.PREFS_NAME, Context.MODE_MULTI_PROCESS);
		return settings.getInt("marketcodelistpostion", 0);
	}

	/**
	 * commit() writes synchronously on the calling thread; its boolean result is ignored.
	 */
	public static void setMarketCodeListPosition(Context ctx, int postion) {
		ctx.getSharedPreferences(TradingKeys.PREFS_NAME,
				Context.MODE_MULTI_PROCESS).edit()
				.putInt("marketcodelistpostion", postion).commit();
	}

	public static String getSimuIp(Context ctx, String marketName) {
		SharedPreferences settings = ctx.getSharedPreferences(
				TradingKeys.PREFS_NAME, Context.MODE_MULTI_PROCESS);
		return settings.getString(TradingKeys.SIMU_IP + marketName, "");

	}

	public static String getSimuExcode(Context ctx, int marketCodeId) {
		SharedPreferences settings = ctx.getSharedPreferences(
				TradingKeys.PREFS_NAME, Context.MODE_MULTI_PROCESS);

		return settings.getString(TradingKeys.SIMU_EXCODE + marketCodeId, "");

	}

	/**
	 * General form of the id-keyed getters: getSimuExcode(ctx, 3) reads the same entry as
	 * getKeyedString(ctx, TradingKeys.SIMU_EXCODE, 3).
	 */
	public static String getKeyedString(Context ctx, String key,
			int marketCodeId) {
		SharedPreferences settings = ctx.getSharedPreferences(
				TradingKeys.PREFS_NAME, Context.MODE_MULTI_PROCESS);

		return settings.getString(key + marketCodeId, "");
	}

	public static String getSimuName(Context ctx, int marketCodeId) {
		SharedPreferences settings = ctx.getSharedPreferences(
				TradingKeys.PREFS_NAME, Context.MODE_MULTI_PROCESS);

		return settings.getString(TradingKeys.SIMU_NAME + marketCodeId, "");
	}

	public static int getServerNumber(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(
				TradingKeys.PREFS_NAME, Context.MODE_MULTI_PROCESS);
		return settings.getInt(TradingKeys.SERVER_NUMBER, 0);
	}

	/**
	 * Reads the per-market entry, "servernumber" followed by the name. It does not fall back to
	 * the global value from getServerNumber, so an unset market gives 0.
	 */
	public static int getServerNumberFor(Context ctx, String marketName) {
		SharedPreferences settings = ctx.getSharedPreferences(
				TradingKeys.PREFS_NAME, Context.MODE_MULTI_PROCESS);
		return settings.getInt(TradingKeys.SERVER_NUMBER + marketName, 0);
	}
}
