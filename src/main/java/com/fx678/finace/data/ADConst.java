/*
 * Shared string constants for the app's ad slots, page modules and data keys, with no logic of
 * their own. Most values are full slot identifiers. Others are fragments meant to be joined to a
 * category code to build a per-category slot name. Because the values are matched as exact
 * strings, changing one changes which entry it matches.
 */
package com.fx678.finace.data;

public class ADConst {

    //各类型ad
    public static final String ADVERT_ANSWER = "ADVERT_ANSWER"; // 问答
    public static final String ADVERT_HOME_T1 = "ADVERT_HOME_T1"; // 首页 头1
    public static final String ADVERT_HOME_T2 = "ADVERT_HOME_T2";
    public static final String ADVERT_HOME_T3 = "ADVERT_HOME_T3";
    public static final String ADVERT_HOME_G9 = "ADVERT_HOME_G9";
    public static final String APP_FINANCE_MT = "app_finance_mt"; // 财金资讯
    public static final String APP_GOLD_MT = "app_finance_mt"; // 黄金
    public static final String APP_GOLD_PRICE_MT = "app_finance_mt"; // 黄金报价
    public static final String ADVERT_GOLD_PRICE = "ADVERT_GOLD_PRICE"; //黄金报价页面图片广告位
    public static final String ADVERT_MARKET_NAV_T1 = "ADVERT_MARKET_NAV_T1"; // 行情导航图片广告
    public static final String ADVERT_MARKET_NAV_T2 = "ADVERT_MARKET_NAV_T2"; // 其他窗口顶部广告

    /**
     * The constants ending in an underscore are prefixes: a category value is appended to form the
     * full slot name, for example ADVERT_NEWS_ plus a news category.
     */
    public static final String ADVERT_ = "ADVERT_"; // 早晚报告
    /**
     * Unlike the prefixes, this value starts with the underscore, so it is appended after an
     * existing key to form the inner-page variant of that slot.
     */
    public static final String DETAIL_ = "_DETAIL"; // 内页广告后缀
    public static final String ADVERT_MARKET_ = "ADVERT_MARKET_"; // 行情类别 + ad
    public static final String ADVERT_NEWS_ = "ADVERT_NEWS_"; // 资讯类别 + ad
    public static final String ADVERT_NEWS_DETAIL_ = "ADVERT_NEWS_DETAIL_"; // 资讯内页 + ad
    public static final String ADVERT_WEN_ = "ADVERT_WEN_"; // 问答类别 + ad
    public static final String ADVERT_CALENDAR = "ADVERT_CALENDAR"; // 经济日历
    public static final String ADVERT_GOLD_ANALYST = "ADVERT_GOLD_ANALYST"; // 黄金分析师
    public static final String ADVERT_LIVE = "ADVERT_LIVE"; // 直播

    /**
     * The lowercase KEY_ and HOME_ values are field or entry names, kept apart from the uppercase
     * slot identifiers above.
     */
    public static final String NEWS_DETAIL_TYPENO1 = "typeno1"; // 内页广告
    public static final String KEY_TYPE = "type";
    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";
    public static final String KEY_KEY = "key";
    public static final String KEY_IMAGE_URL = "image_url";
    public static final String KEY_JSON = "jsonkey";
    public static final String HOME_FOOT_TEXT = "foot_text";
    public static final String HOME_REMIND = "home_remind";
    public static final String HOME_TOP_NEWS = "home_top_news";

    public static final String MODULE_CALENDAR = "calendar_left";
    public static final String MODULE_GOLD_PRICE_RIGHT = "gold_price_right";
    public static final String MODULE_ETF = "etf_right";
    public static final String MODULE_M1005_RIGHT = "M1005_right";
    public static final String MODULE_GOLD_ANALYST = "gold_analyst_right";

    public static final String M_WEN_ = "M_WEN_";
    public static final String M_MARKET_ = "M_MARKET_";
}
