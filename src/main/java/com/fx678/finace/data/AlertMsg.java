/*
 * Plain holder for one stored alert message. Every field is a String with a getter and setter and
 * no checks, so values, null included, pass through unchanged.
 */
package com.fx678.finace.data;

/**
 * A logged price-alert message, a row of the alertmsg table.
 */
public class AlertMsg {

    /**
     * _id is the value AlertMsgLongClickListener stores as the fragment's currentId when a message
     * is long-pressed, so the delete menu item knows which row to remove.
     */
    private String _id;
    private String title;
    private String msg;
    private String time;
    private String alerttype;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAlerttype() {
        return alerttype;
    }

    public void setAlerttype(String alerttype) {
        this.alerttype = alerttype;
    }
}
