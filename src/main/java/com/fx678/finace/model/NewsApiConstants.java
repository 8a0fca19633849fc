/*
 * Keys and endpoint values for the home news API, kept apart from the code that uses them. Several
 * names share one string: CREATED_TIME and CREATED_TIME_FIELD, CONTENT and NEWS_CONTENT,
 * TOP_NEWS_TITLE and TITLE, STATUS and REMIND_STATUS. Changing one of these values therefore moves
 * the key for every name bound to it.
 */
package com.fx678.finace.model;

/**
 * Common constants for API and types to separate from the logic classes
 */
public class NewsApiConstants {

    public static final String ID = "id";
    public static final String STATUS = "status";
    public static final String CODE = "code";
    public static final String MSG = "msg";

    public static final String CREATED_TIME = "created_time";
    /**
     * Same value as CREATED_TIME, so both names read the same JSON field.
     */
    public static final String CREATED_TIME_FIELD = "created_time";
    public static final String TIME = "time";
    public static final String COUNTRY = "country";
    public static final String IMG = "img";
    public static final String KEY = "key";
    public static final String CONTENT = "content";
    /**
     * Same value as CONTENT; NEWS_CONTENT only gives that key a second name.
     */
    public static final String NEWS_CONTENT = "content";

    public static final String NEWS_SYNTHESIS_URL = "http://news-data.example/news/home/synthesis.php";
    public static final String NEWS_SIGN_KEY = "YOUR_NEWS_SIGN_KEY";

    //NOTICES
    public static final String NOTICE = "notice";
    public static final String NID = "nid";
    public static final String REMIND = "remind";

    //TOP_NEWS
    public static final String TOP_NEWS = "top_news";
    public static final String TOP_NEWS_TITLE = "title";
    public static final String PUB_DATE = "pub_date";

    //NEWS
    public static final String RID = "rid";
    public static final String TYPE = "type";

    //NewsDetail content
    public static final String TITLE = "title";
    public static final String CONTENT_HTML = "content_html";

    //提醒用的
    public static final String REMIND_TIME="remind_time";
    public static final String REMIND_DATE="remind_date";
    /**
     * Same value as STATUS, so a reminder's status is read from the same key as a response status.
     */
    public static final String REMIND_STATUS="status";


}
