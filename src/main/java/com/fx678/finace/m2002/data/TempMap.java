package com.fx678.finace.m2002.data;

import java.util.List;

/**
 * A USD game reply as Gson reads it: code ("0" = OK), msg, and the comments or today's tally.
 */
public class TempMap<T> {
    /**
     * T must reach Gson through a TypeToken; otherwise comments and usd are filled with maps.
     */
    private String code;
    private String msg;
    private List<T> comments;
    private T usd;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<T> getComments() {
        return comments;
    }

    public T getUsd() {
        return usd;
    }
}
