/*
 * Holds the eight account fields as strings. Each is set through its setter and returned unchanged
 * by its getter, and is null until set. No parsing or arithmetic happens here.
 */
package com.fx678.finace.trading.storage;

/**
 * The account (getuserdata): name, equity, float P/L, available, used and frozen margin, frozen
 * commission, risk rate.
 */
public class AccountInfo {
	/**
	 * Values keep the text they were given, so numbers like equity or riskRate must be parsed by
	 * the reader.
	 */
	private String name;
	private String equity;
	private String floatPl;
	private String availableMargin;
	private String usedMargin;
	/**
	 * Frozen margin and commission are kept apart from usedMargin, and nothing here sums them.
	 */
	private String frozenMargin;
	private String frozenCommission;
	private String riskRate;

	public void setName(String value) {
		name = value;
	}

	public void setEquity(String value) {
		equity = value;
	}

	public void setFloatPl(String value) {
		floatPl = value;
	}

	public void setAvailableMargin(String value) {
		availableMargin = value;
	}

	public void setUsedMargin(String value) {
		usedMargin = value;
	}

	public void setFrozenMargin(String value) {
		frozenMargin = value;
	}

	public void setFrozenCommission(String value) {
		frozenCommission = value;
	}

	public void setRiskRate(String value) {
		riskRate = value;
	}

	public String getName() {
		return name;
	}

	public String getEquity() {
		return equity;
	}

	public String getFloatPl() {
		return floatPl;
	}

	public String getAvailableMargin() {
		return availableMargin;
	}

	public String getUsedMargin() {
		return usedMargin;
	}

	public String getFrozenMargin() {
		return frozenMargin;
	}

	public String getFrozenCommission() {
		return frozenCommission;
	}

	public String getRiskRate() {
		return riskRate;
	}
}
