/*
 * Holds one watchlist row as read from or written to the customprice table: its generated id,
 * code, market ex and display name.
 */
package com.fx678.finace.customprice;

/**
 * Java Bean - 自选商品
 */
public class CustomPrice {
	private int id;
	private String code; // 商品代码
	private String ex; // 市场代码
	private String codename; // 商品名称

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getEx() {
		return ex;
	}

	public void setEx(String ex) {
		this.ex = ex;
	}

	public String getCodeName() {
		return codename;
	}

	public void setCodeName(String codename) {
		this.codename = codename;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public String toString() {
		// Produces e.g. A1004CustomPrice{id=3, code='x', ex='y', codename='z'}, and fields that
		// were never set print as null.
		final StringBuilder sb = new StringBuilder("A1004CustomPrice{");
		sb.append("id=").append(id);
		sb.append(", code='").append(code).append('\'');
		sb.append(", ex='").append(ex).append('\'');
		sb.append(", codename='").append(codename).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
