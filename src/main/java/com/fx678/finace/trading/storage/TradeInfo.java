/*
 * Holds one closed-trade record as strings: the setters fill it field by field and the getters
 * hand back the same values. Nothing is parsed, validated or derived, so prices, units,
 * profit/loss and commission stay text. A field never set reads as null, and setting a field a
 * second time replaces the first value.
 */
package com.fx678.finace.trading.storage;

/**
 * A closed trade (getorderdata type 3), fields in the record's order (TradingKeys CLOSED_*).
 */
public class TradeInfo {
	/**
	 * id, tradeId and ticketId are separate columns, each kept exactly as sent; nothing here
	 * relates one to another.
	 */
	private String id;
	private String tradeId;
	private String ticketId;
	private String orderType;
	private String closeTime;
	private String code;
	private String buySell;
	private String units;
	private String openPrice;
	private String closePrice;
	private String profitLoss;
	private String commission;
	private String keepPrice;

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

	public void setCloseTime(String value) {
		closeTime = value;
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

	public void setOpenPrice(String value) {
		openPrice = value;
	}

	public void setClosePrice(String value) {
		closePrice = value;
	}

	public void setProfitLoss(String value) {
		profitLoss = value;
	}

	public void setCommission(String value) {
		commission = value;
	}

	public void setKeepPrice(String value) {
		keepPrice = value;
	}

	public String getId() {
		return id;
	}

	public String getTradeId() {
		return tradeId;
	}

	public String getTicketId() {
		return ticketId;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getCloseTime() {
		return closeTime;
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

	public String getOpenPrice() {
		return openPrice;
	}

	public String getClosePrice() {
		return closePrice;
	}

	/**
	 * Profit/loss is kept as the record wrote it, sign included; it is not combined with
	 * commission here.
	 */
	public String getProfitLoss() {
		return profitLoss;
	}

	public String getCommission() {
		return commission;
	}

	public String getKeepPrice() {
		return keepPrice;
	}
}
