/*
 * News or economic-calendar entry, filled through its setters. Fields stay raw strings, while
 * several getters turn them into ints on read. setNewsanal is the only setter with side effects:
 * it parses a pipe-separated analysis string and fills the four impact_ display fields. Those
 * fields are therefore stale or null unless setNewsanal runs after any direct impact_ setter
 * calls.
 */
package com.fx678.finace.data;

import java.io.Serializable;

public class FreshNew implements Serializable {

	private String newsid; // 新闻ID
	private String publishtime; // 新闻日期
	private String newstitle; // 新闻标题
	private String newstype; // 新闻类型
	private String content; // 新闻内容（部分）
	/**
	 * The raw text stays here; getImportantlevel maps it to 0–3.
	 */
	private String importantlevel; // 新闻重要度(1、2、3 星级)
	private String country; // 国家/地区
	private String previousvalue; // 前修正值
	private String forecasevalue; // 预测值
	private String currentvalue; // 修正值
	private String newsanal; // 新闻分析
	/**
	 * The four impact_ fields hold display text that setNewsanal builds from the analysis string.
	 */
	private String impact_duo;
	private String impact_kong;
	private String impact_zhong;
	private String impact_jiaoxiao; // 影响较小
	/**
	 * Read status as an int, 0 until setReadState is called.
	 */
	private int readstate;

    public int getReadState() {
        return readstate;
    }

    public void setReadState(int readstate) {
        this.readstate = readstate;
    }

    public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getNewstitle() {
		return newstitle;
	}

	public void setNewstitle(String newstitle) {
		this.newstitle = newstitle;
	}

	/**
	 * An empty string gives 0, while other text goes to Integer.parseInt. So null or non-numeric
	 * text such as "a" throws NumberFormatException, and "12" gives 12.
	 */
	public int getNewstype() {
		if("".equals(newstype)){
			return 0;
		}
		return Integer.parseInt(newstype);
	}

	public void setNewstype(String newstype) {
		this.newstype = newstype;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPreviousvalue() {
		return previousvalue;
	}

	public void setPreviousvalue(String previousvalue) {
		this.previousvalue = previousvalue;
	}

	public String getForecasevalue() {
		return forecasevalue;
	}

	public void setForecasevalue(String forecasevalue) {
		this.forecasevalue = forecasevalue;
	}

	public String getCurrentvalue() {
		return currentvalue;
	}

	public void setCurrentvalue(String currentvalue) {
		this.currentvalue = currentvalue;
	}


	public String getImpact_jiaoxiao() {
		return impact_jiaoxiao;
	}

	public void setImpact_jiaoxiao(String impact_jiaoxiao) {
		this.impact_jiaoxiao = impact_jiaoxiao;
	}

	public String getImpact_duo() {
		return impact_duo;
	}

	public void setImpact_duo(String impact_duo) {
		this.impact_duo = impact_duo;
	}

	public String getImpact_kong() {
		return impact_kong;
	}

	public void setImpact_kong(String impact_kong) {
		this.impact_kong = impact_kong;
	}

	public String getImpact_zhong() {
		return impact_zhong;
	}

	public void setImpact_zhong(String impact_zhong) {
		this.impact_zhong = impact_zhong;
	}

	/**
	 * Only the exact strings "1", "2" and "3" map to their levels. Anything else, including null,
	 * " 1" or "4", returns 0, so callers can treat 0 as unrated.
	 */
	public int getImportantlevel() {
		if("1".equals(importantlevel))
			return 1;
		else if("2".equals(importantlevel))
			return 2;
		else if("3".equals(importantlevel))
			return 3;
		else
			return 0;
	}

	public void setImportantlevel(String importantlevel) {
		this.importantlevel = importantlevel;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getNewsanal() {
		return newsanal;
	}

	public void setNewsanal(String newsanal) {
		this.newsanal = newsanal;
		// With null or empty input the raw value is still stored, but the impact fields keep their
		// previous values.
		if(newsanal==null || "".equals(newsanal))
			return;
		// Exactly "||" means three empty parts. It sets only the minor-impact text and leaves the
		// other three impact fields as they were.
		if("||".equals(newsanal)){
			setImpact_jiaoxiao("影响较小");
		} else {
			// 格式: 利多|利空|中性
			String[] arr = newsanal.split("\\|", -1);
			setImpact_duo("利多:"+arr[0]);
			setImpact_kong("利空:"+arr[1]);
			setImpact_zhong(arr[2]);
			// Clearing the minor-impact text makes this branch and the "||" branch mutually
			// exclusive in what they display.
			setImpact_jiaoxiao("");
		}
	}

	public String getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}

	@Override
	public String toString() {
		// This prints the raw newstype and importantlevel strings, not the ints the getters
		// return.
		return "FreshNew [newsid=" + newsid + ", newstitle=" + newstitle
				+ ", publishtime=" + publishtime + ", newstype=" + newstype
				+ ", content=" + content + ", importantlevel=" + importantlevel
				+ ", country=" + country + ", previousvalue=" + previousvalue
				+ ", forecasevalue=" + forecasevalue + ", currentvalue="
				+ currentvalue + ", newsanal=" + newsanal + ", impact_duo="
				+ impact_duo + ", impact_kong=" + impact_kong
				+ ", impact_zhong=" + impact_zhong + ", impact_jiaoxiao="
				+ impact_jiaoxiao + "]";
	}



}
