package com.fx678.finace.trading.storage;

/**
 * A product of a server in the server list: its code (key) and name (value).
 */
public class ServerItem {
	/**
	 * Both fields have getters only; this class never assigns them.
	 */
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
