/*
 * Plain bean for one news row of the home data, with one string field, getter and setter per
 * attribute. Every field starts as null until something sets it.
 */
package com.fx678.finace.model;

/**
 * Of these fields, HomeFragment's news rows read only the title, summary and time; a summary of
 * "-" hides the summary view.
 */
public class NewsItem {
    private String id;
    private String title;
    private String time;
    private String url;
    private String column;
    private String image;
    private String summary;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }



}
