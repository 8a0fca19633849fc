/*
 * Result of parsing the home news request: a status code, a message and three lists of notices,
 * top news and news items. HomeFragment reads the lists only after checking the code.
 */
package com.fx678.finace.model;

import java.util.ArrayList;

/**
 * Response holding the home news data
 */
public class SynthesisResponse {

  /**
   * HomeFragment treats only the value "0" as success before it reads the three lists.
   */
  private String code;
  private String message;

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public ArrayList<NoticeItem> getNotices() {
    return notices;
  }

  public void setNotices(ArrayList<NoticeItem> notices) {
    this.notices = notices;
  }

  public ArrayList<TopNewsItem> getTopNews() {
    return topNews;
  }

  public void setTopNews(ArrayList<TopNewsItem> topNews) {
    this.topNews = topNews;
  }

  /**
   * Each list stays null until its setter is called.
   */
  private ArrayList<NoticeItem> notices;
  private ArrayList<TopNewsItem> topNews;
  private ArrayList<NewsItem> newsItems;



  public ArrayList<NewsItem> getNewsItems() {
    return newsItems;
  }

  public void setNewsItems(ArrayList<NewsItem> newsItems) {
    this.newsItems = newsItems;
  }



  
}
