/*
 * Holds one pending order as thirteen strings filled through setters. Only order type, code,
 * buy/sell, units and limit price can be read back. Values are kept as given, null until set.
 */
package com.fx678.finace.trading.storage;

/**
 * A pending order (getorderdata type 2), fields in the record's order: id, tradeid, ticketid,
 * ordertype, opentime, code, buysell, then TradingKeys PENDING_*.
 */
public class PendingOrderInfo {
	private String id;
	private String tradeId;
	private String ticketId;
	private String orderType;
	private String openTime;
	private String code;
	private String buySell;
	/**
	 * Unlike OrderInfo, after takeProfit come frozen margin and commission in place of keep price,
	 * last price, float P/L, earn-rate coefficient and used margin.
	 */
	private String units;
	private String limitPrice;
	private String stopLoss;
	private String takeProfit;
	/**
	 * Frozen margin and commission are stored as text, and nothing here adds them to an account
	 * total.
	 */
	private String frozenMargin;
	private String frozenCommission;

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

	public void setFrozenMargin(String value) {
		frozenMargin = value;
	}

	public void setFrozenCommission(String value) {
		frozenCommission = value;
	}

	public String getOrderType() {
		return orderType;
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
}
