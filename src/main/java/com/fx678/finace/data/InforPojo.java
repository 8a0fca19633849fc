package com.fx678.finace.data;

/**
 * One item of a news feed: its title, its time in epoch milliseconds and its link, which is the
 * article's id.
 */
public class InforPojo {

    private String title_;
    /**
     * Milliseconds, so it goes straight into java.util.Date, unlike the Unix seconds of PriceData
     * and KData.
     */
    private long time_;
    private String link_;

    public String getTitle_() {
        return title_;
    }

    public void setTitle_(String title_) {
        this.title_ = title_;
    }

    public long getTime_() {
        return time_;
    }

    public void setTime_(long time_) {
        this.time_ = time_;
    }

    public String getLink_() {
        return link_;
    }

    public void setLink_(String link_) {
        this.link_ = link_;
    }
}
