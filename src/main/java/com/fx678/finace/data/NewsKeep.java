/*
 * Carries one kept article between the UI and NewsDao. NewsDao.insert copies all six fields into
 * the newskeep columns. The detail fragments read news_id back from queryAll to decide whether an
 * article is already kept.
 */
package com.fx678.finace.data;

/**
 * A kept (favourite) news article, a row of the newskeep table.
 */
public class NewsKeep {

    /**
     * This is the key deleteById matches on. The detail fragments compare it with the "id" query
     * parameter of an article's link.
     */
    private String news_id;
    private String author;
    private String newscontent;
    private String newstime;
    private String newstitle;
    private String type;

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getNewscontent() {
        return newscontent;
    }

    public void setNewscontent(String newscontent) {
        this.newscontent = newscontent;
    }

    public String getNewstime() {
        return newstime;
    }

    public void setNewstime(String newstime) {
        this.newstime = newstime;
    }

    public String getNewstitle() {
        return newstitle;
    }

    public void setNewstitle(String newstitle) {
        this.newstitle = newstitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
