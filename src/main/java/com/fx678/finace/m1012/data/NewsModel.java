/*
 * Plain bean with no logic that NewsApi.parseNews fills for each entry of a list answer; its
 * fields mirror the aid, title, dateline and pic keys, plus the column that was requested.
 */
package com.fx678.finace.m1012.data;

/**
 * One news item of a column list: id, title, time text, image URL and column; readState 1 once read.
 */
public class NewsModel {

    private String news_id;
    private String news_title;
    /**
     * The raw dateline text as sent by the server; optString leaves it empty when the key is
     * missing, and nothing here parses it.
     */
    private String news_time;
    private String news_image;
    private String news_column;
    /**
     * parseNews never sets readState, so newly parsed items keep the int default 0 until a caller
     * marks them read.
     */
    private int readState;

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getNews_title() {
        return news_title;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    public String getNews_time() {
        return news_time;
    }

    public void setNews_time(String news_time) {
        this.news_time = news_time;
    }

    public String getNews_image() {
        return news_image;
    }

    public void setNews_image(String news_image) {
        this.news_image = news_image;
    }

    public String getNews_column() {
        return news_column;
    }

    public void setNews_column(String news_column) {
        this.news_column = news_column;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }
}
