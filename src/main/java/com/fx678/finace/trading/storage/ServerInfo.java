package com.fx678.finace.trading.storage;

import java.util.ArrayList;

/**
 * One simulated-trading server of the server list: its market code, name, host and the items
 * (product code and name) it trades.
 */
public class ServerInfo {
	private String code;
	private String name;
	private String ip;
	/**
	 * Starts as an empty list. getItems returns this same list, so a change made through it
	 * changes the server.
	 */
	private ArrayList<ServerItem> items = new ArrayList<ServerItem>();

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getIp() {
		return ip;
	}

	public ArrayList<ServerItem> getItems() {
		return items;
	}
}
