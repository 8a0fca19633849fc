/*
 * Holds one watchlist row: instrument code, exchange and display name, plus a numeric id. The DAO
 * fills code, codename and ex from cursor columns of the same names.
 */
package com.fx678.finace.yb.model;

public class CustomPrice {

    /**
     * Matches the _id column; the shown readers leave it at 0.
     */
    private int id;
    private String code; //品种代码
    private String ex;//交易所
    private String codename;//品种中文名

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

    public String getCodename() {
        return codename;
    }

    public void setCodename(String codename) {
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
        return "A1004CustomPrice{" +
                "id=" + id +
                ", code='" + code + '\'' +
                ", ex='" + ex + '\'' +
                ", codename='" + codename + '\'' +
                '}';
    }
}
