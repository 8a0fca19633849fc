/*
 * Plain bean for one notice in the home data, holding its id, title, content, time, status and URL
 * as strings.
 */
package com.fx678.finace.model;

public class NoticeItem {

    private String id;
    private String title;
    private String content;
    private String time;
    private String status;
    /**
     * A notice click opens this URL in the web view activity.
     */
    private String url;


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }



}
