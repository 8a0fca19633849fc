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

	public void setField0(String value) {
		code = value;
	}

	public void setField1(String value) {
		buy = value;
	}

	public void setField2(String value) {
		sell = value;
	}

	public void setField3(String value) {
		high = value;
	}

	public void setField4(String value) {
		low = value;
	}

	public void setField5(String value) {
		quoteTime = value;
	}

	public void setField6(String value) {
		limitPoint = value;
	}

	public void setField7(String value) {
		buySellDc = value;
	}
}
