package com.fx678.finace.trading.network;

/**
 * Reads the replies of index.aspx: "message" or "message|value" (a login answers
 * "Login ok.|token").
 */
public class ResultParser {

    public String parseMessage(String body) {
        if (body == null || "".equals(body.trim())) {
            return "网络连接失败";
        }
        // Only the first '|' splits, so "Login ok.|token" gives "Login ok." here.
        int i = body.indexOf('|');
        return (i < 0 ? body : body.substring(0, i)).trim();
    }

    public String parseValue(String body) {
        int i = body == null ? -1 : body.indexOf('|');
        // Gives "" for null or a body without '|'. For "Login ok.|token" it gives "token".
        return i < 0 ? "" : body.substring(i + 1).trim();
    }
}
