/*
 * Holds one quote line as plain strings. Each setter stores its argument as given, with no parsing
 * or checks, so prices, the limit point and the spread stay text and any conversion falls to the
 * reader.
 */
package com.fx678.finace.trading.storage;

/**
 * A quote line: code, buy, sell, high, low, quote time, limit point, buy/sell spread.
 */
public class SymbolInfo {
	private String code;
	private String buy;
	private String sell;
	private String high;
	private String low;
	private String quoteTime;
	private String limitPoint;
	private String buySellDc;

	public void setCode(String value) {
		code = value;
	}

	public void setBuy(String value) {
		buy = value;
	}

	public void setSell(String value) {
		sell = value;
	}

	public void setHigh(String value) {
		high = value;
	}

	public void setLow(String value) {
		low = value;
	}

	public void setQuoteTime(String value) {
		quoteTime = value;
	}

	public void setLimitPoint(String value) {
		limitPoint = value;
	}

	public void setBuySellDc(String value) {
		buySellDc = value;
	}
}
