package com.fx678.finace.trading.storage;

/**
 * A pending order (getorderdata type 2), fields in the record's order: id, tradeid, ticketid,
 * ordertype, opentime, code, buysell, then TradingKeys PENDING_*.
 */
public class AccountInfo {
	private String id;
	private String tradeId;
	private String ticketId;
	private String orderType;
	private String openTime;
	private String code;
	private String buySell;
	private String units;
	private String limitPrice;
	private String stopLoss;
	private String takeProfit;
	private String frozenMargin;
	private String frozenCommission;

	public void setField0(String value) {
		id = value;
	}

	public void setField1(String value) {
		tradeId = value;
	}

	public void setField2(String value) {
		ticketId = value;
	}

	public void setField3(String value) {
		orderType = value;
	}

	public void setField4(String value) {
		openTime = value;
	}

	public void setField5(String value) {
		code = value;
	}

	public void setField6(String value) {
		buySell = value;
	}

	public void setField7(String value) {
		units = value;
	}

	public void setField8(String value) {
		limitPrice = value;
	}

	public void setField9(String value) {
		stopLoss = value;
	}

	public void setField10(String value) {
		takeProfit = value;
	}

	public void setField11(String value) {
		frozenMargin = value;
	}

	public void setField12(String value) {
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
