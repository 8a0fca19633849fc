/*
 * Holds one open position as sixteen strings filled through setters. Only ticket id, code,
 * buy/sell, units, limit price, keep price, last price and float P/L can be read back here; the
 * other fields are set and kept. No field is parsed or checked, so each getter returns the exact
 * text set, or null.
 */
package com.fx678.finace.trading.storage;

/**
 * An open position (getorderdata type 1), fields in the record's order: id, tradeid, ticketid,
 * ordertype, opentime, code, buysell, then TradingKeys POSITION_*.
 */
public class OrderInfo {
	/**
	 * The first seven fields match PendingOrderInfo's, in the same order.
	 */
	private String id;
	private String tradeId;
	private String ticketId;
	private String orderType;
	private String openTime;
	private String code;
	private String buySell;
	/**
	 * From units on, the position fields are stored as given. Float P/L and used margin are not
	 * computed from the prices here.
	 */
	private String units;
	private String limitPrice;
	private String stopLoss;
	private String takeProfit;
	private String keepPrice;
	/**
	 * lastPrice is not refreshed here; it stays whatever was last set.
	 */
	private String lastPrice;
	private String floatPl;
	private String earnRateCoef;
	private String usedMargin;

	public void setId(String value) {
		id = value;
	}

	public void setTradeId(String value) {
		tradeId = value;
	}

	public void setTicketId(String value) {
		ticketId = value;
	}

	public void setOrderType(String value) {
		orderType = value;
	}

	public void setOpenTime(String value) {
		openTime = value;
	}

	public void setCode(String value) {
		code = value;
	}

	public void setBuySell(String value) {
		buySell = value;
	}

	public void setUnits(String value) {
		units = value;
	}

	public void setLimitPrice(String value) {
		limitPrice = value;
	}

	public void setStopLoss(String value) {
		stopLoss = value;
	}

	public void setTakeProfit(String value) {
		takeProfit = value;
	}

	public void setKeepPrice(String value) {
		keepPrice = value;
	}

	public void setLastPrice(String value) {
		lastPrice = value;
	}

	public void setFloatPl(String value) {
		floatPl = value;
	}

	public void setEarnRateCoef(String value) {
		earnRateCoef = value;
	}

	public void setUsedMargin(String value) {
		usedMargin = value;
	}

	public String getTicketId() {
		return ticketId;
	}

	public String getCode() {
		return code;
	}

	public String getBuySell() {
		return buySell;
	}

	public String getUnits() {
		return units;
	}

	public String getLimitPrice() {
		return limitPrice;
	}

	public String getKeepPrice() {
		return keepPrice;
	}

	public String getLastPrice() {
		return lastPrice;
	}

	public String getFloatPl() {
		return floatPl;
	}
}
