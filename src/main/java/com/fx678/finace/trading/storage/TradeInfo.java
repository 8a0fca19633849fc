package com.fx678.finace.trading.storage;

/**
 * A closed trade (getorderdata type 3), fields in the record's order (TradingKeys CLOSED_*).
 */
public class TradeInfo {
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
		closeTime = value;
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
		openPrice = value;
	}

	public void setField9(String value) {
		closePrice = value;
	}

	public void setField10(String value) {
		profitLoss = value;
	}

	public void setField11(String value) {
		commission = value;
	}

	public void setField12(String value) {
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
