package com.fx678.finace.model;

/**
 * A top news entry
 */
public class TopNewsItem {

    /**
     * id
     */
    private String id;

    /**
     * The primary title of the news
     */
    private String title;

    /**
     * Passed on to the news detail screen with id, title and time when the entry is tapped.
     */
    private String image;

    /**
     * The time of the news
     */
    private String time;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
