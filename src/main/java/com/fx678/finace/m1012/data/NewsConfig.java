/*
 * Plain mutable holder for one news column setting, with no logic: values go in and out only
 * through its accessors, and the checked flag and position describe how the column is shown.
 */
package com.fx678.finace.m1012.data;

/**
 * One news column of the newsconfig table: its type (the column code), name, checked flag and
 * position.
 */
public class NewsConfig {

    private int id;
    private String news_type;
    private String news_name;
    private boolean checked;
    /**
     * The column's order among the configured columns; nothing here keeps positions unique or
     * contiguous, so callers that sort by it must handle ties.
     */
    private int position;

    public void setId(int id) {
        this.id = id;
    }

    public String getNews_type() {
        return news_type;
    }

    public void setNews_type(String news_type) {
        this.news_type = news_type;
    }

    public String getNews_name() {
        return news_name;
    }

    public void setNews_name(String news_name) {
        this.news_name = news_name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
