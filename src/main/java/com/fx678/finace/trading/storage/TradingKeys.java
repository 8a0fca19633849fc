/*
 * Holds shared string keys for trading records (open positions, pending orders, closed trades and
 * history), the names used in the trading preferences, and shared number formats. Record groups
 * reuse the same strings: POSITION_CODE, PENDING_CODE, CLOSED_CODE and HISTORY_CODE are all
 * "code". A map filled with one group's key can therefore be read with another group's key.
 */
package com.fx678.finace.trading.storage;

import java.text.DecimalFormat;

public class TradingKeys {
	// position keys
	public static final String POSITION_UNITS = "units";
	public static final String POSITION_LIMIT_PRICE = "limitprice";
	public static final String POSITION_STOP_LOSS = "sl";

	public static final String POSITION_TAKE_PROFIT = "tp";
	public static final String POSITION_KEEP_PRICE = "keepprice";
	public static final String POSITION_LAST_PRICE = "lastprice";
	public static final String POSITION_FLOAT_PL = "floatpl";
	public static final String POSITION_EARN_RATE_COEF = "earnrstcoef";
	public static final String POSITION_USED_MARGIN = "usedmargin";

	public static final String POSITION_ID = "id";
	public static final String POSITION_TRADE_ID = "tradeid";
	public static final String POSITION_TICKET_ID = "ticketid";
	public static final String POSITION_ORDER_TYPE = "ordertype";
	public static final String POSITION_OPEN_TIME = "opentime";
	public static final String POSITION_CODE = "code";
	public static final String POSITION_BUY_SELL = "buysell";

	// pending keys
	public static final String PENDING_UNITS = "units";
	public static final String PENDING_LIMIT_PRICE ="limitprice";
	public static final String PENDING_STOP_LOSS = "sl";
	public static final String PENDING_TAKE_PROFIT = "tp";
	public static final String PENDING_FROZEN_MARGIN = "frozenmargin";
	public static final String PENDING_FROZEN_COMMISSION = "frozencommission";
	public static final String PENDING_CODE="code";
	public static final String DIRECTION_BUY = "buy";
	public static final String DIRECTION_SELL = "sell";
	public static final String QUOTE_HIGH = "high";
	/**
	 * Name of the preferences file that TradingPrefs opens for every read and write.
	 */
	public static final String PREFS_NAME = "fx678.trading";
	public static final String QUOTE_LOW = "low";
	public static final String QUOTE_TIME = "quotetime";
	public static final String PENDING_LIMIT_POINT = "limitpoint";
	public static final String BUY_SELL_DC = "buyselldc";
	/**
	 * The SIMU_ and SERVER_NUMBER keys act as prefixes: TradingPrefs appends a market code id or
	 * market name, so id 3 reads "simutrading_excode3".
	 */
	public static final String SIMU_EXCODE = "simutrading_excode";
	public static final String SIMU_MARKET_LIST_CODE = "simutrading_marketlist_code";
	public static final String SIMU_NAME = "simutrading_name";
	public static final String SIMU_IP = "simutrading_ip";
	public static final String SERVER_NUMBER = "servernumber";

	// closed keys
	public static final String CLOSED_ID ="id";
	public static final String CLOSED_TRADE_ID="tradeid";
	public static final String CLOSED_TICKET_ID="ticketid";
	public static final String CLOSED_ORDER_TYPE="ordertype";
	public static final String CLOSED_CLOSE_TIME="closetime";
	public static final String CLOSED_CODE="code";
	public static final String CLOSED_BUY_SELL="buysell";
	public static final String CLOSED_UNITS="units";
	public static final String CLOSED_OPEN_PRICE="openprice";
	public static final String CLOSED_CLOSE_PRICE="closeprice";
	public static final String CLOSED_PROFIT_LOSS="profitloss";
	public static final String CLOSED_COMMISSION="commission";
	public static final String CLOSED_KEEP_PRICE="keepprice";

	// history keys
	public static final String HISTORY_ID = "id";
	public static final String HISTORY_TRADE_ID = "tradeid";
	public static final String HISTORY_TICKET_ID = "ticketid";
	public static final String HISTORY_ORDER_TYPE = "ordertype";
	public static final String HISTORY_OPEN_TIME = "opentime";
	public static final String HISTORY_CODE = "code";
	public static final String HISTORY_BUY_SELL = "buysell";

	/**
	 * Fixed-width patterns: the leading 0 gives "0.50" rather than ".50", and trailing zeros are
	 * kept, so 3 prints "3.0000". Rounding is DecimalFormat's default half-even, so 0.125 with two
	 * decimals prints "0.12". These instances are shared by all callers.
	 */
	public static final DecimalFormat FORMAT_4_DECIMALS = new DecimalFormat(
			"0.0000");
	public static final DecimalFormat FORMAT_3_DECIMALS = new DecimalFormat(
			"0.000");
	public static final DecimalFormat FORMAT_2_DECIMALS = new DecimalFormat(
			"0.00");
	public static final DecimalFormat FORMAT_1_DECIMAL = new DecimalFormat(
			"0.0");
	public static final DecimalFormat FORMAT_0_DECIMALS = new DecimalFormat("0");
}
