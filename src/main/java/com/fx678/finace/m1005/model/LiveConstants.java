/*
 * String constants for the live-news module: a panel tag and channel ids, pieces of request URLs
 * and their query parameter names, a cache key, a time-service URL with its parameter names, and
 * the field names of a news record. None of them is computed, so editing a value changes it for
 * every reader at once.
 */
package com.fx678.finace.m1005.model;

public class LiveConstants {
	public static final String newsAnalysisKey = "newsanal";
    public static final String impactDuoKey = "impact_duo";
    public static final String impactKongKey = "impact_kong";
    public static final String impactJiaoxiaoKey = "impact_jiaoxiao";
    public static final String impactZhongKey = "impact_zhong";

    public static final String rightPanelTag = "M1005_right";
    public static final String channel118Id = "118";
    public static final String channel119Id = "119";



    public static final String otherColumn = "other";

    public static final String baseUrl = "http://zhibo.example/";
    public static final String indexPath = "index.php?";
    public static final String pageParam = "page";
    public static final String timeParam = "time";
    public static final String lastIdParam = "last_id";
    public static final String keyParam = "key";

    public static final String htNewsType = "htnews";
    public static final String defaultValue = "0";

    public static final String cacheKey = "htm_key_news_2099";

    public static final String unixTimeUrl = "http://market.example/unixtime.php";
    public static final String unixTimeParam = "unixtime";
    public static final String unixTimeDiffParam = "unixtimedif";

    // 新闻实体属性
    public static final String newsIdField = "newsid";
    public static final String columnField = "column";
    public static final String newsTitleField = "newstitle";
    public static final String publishTimeField = "publishtime";
    public static final String newsTypeField = "newstype";
    public static final String contentField = "content";

    public static final String importantLevelField = "importantlevel";
    public static final String countryField = "country";
    public static final String previousValueField = "previousvalue";
    /**
     * The stored string is "forecasevalue"; record keys must match this exact string, whatever the
     * constant is called.
     */
    public static final String forecastValueField = "forecasevalue";
    public static final String currentValueField = "currentvalue";
}
