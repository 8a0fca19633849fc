package com.fx678.finace.m2002.data;

/**
 * One comment on the USD index; comment_id is the paging cursor (last_id).
 */
public class USDComment {
    /**
     * Field names match the reply's JSON keys; a missing comment_id reads as 0.
     */
    private int comment_id;
    private String created_time;
    private String content;
    private String user_name;

    public int getComment_id() {
        return comment_id;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getContent() {
        return content;
    }

    public String getUser_name() {
        return user_name;
    }
}
