/*
 * Shared string constants for the binary option feature: field keys for requests and responses,
 * status values for the quote list, exchange codes and service endpoints. The values are the names
 * used on the wire, so changing one changes what is sent or looked up.
 */
package com.fx678.finace.m2005.binary;

public class ApiConstants {


    // 错误状态码
    public static final String ERROR_STATUS = "error";
    //错误信息的key
    public static final String CODE_KEY = "code";
    /**
     * Read together with CODE_KEY; CODE_KEY and CODE_KEY_LOWER both hold "code", so an error code
     * and a product code use the same key.
     */
    public static final String MSG_KEY = "msg";
    //用户余额的key
    public static final String USER_BALANCE = "user_balance";

    /**
     * Comma-separated entries of the form exchange|product, where the exchange part is WGJS or WH,
     * the same values as WGJS_EXCODE and WH_EXCODE.
     */
    public static final String DEFAULT_CODES = "WGJS|XAU,WGJS|XAG,WH|EURUSD,WH|AUDUSD,WH|USDJPY";

    //获取自定义的行情列表接口
    public static final String CUSTOM_URL = "http://market.finance.example/custom.php?excode=custom&code=" + DEFAULT_CODES + "&time=PA_TIME&token=TOKEN_PLACEHOLDER&key=PA_KEY";

    //获取行情时候的健
    public static final String KEY_KEY = "key";


    /*************************
     * 下面的为通用常量
     *************************/
    //查询用户信息url
    public static final String USER_INFO_URL = "http://data.finance.example/society/game_options/user_info.php";
    //下单操作url
    public static final String POSITIONS_ORDER_URL = "http://data.finance.example/society/game_options/positions_order.php";
    //查询订单url
    public static final String POSITIONS_QUERY_URL = "http://data.finance.example/society/game_options/positions_query.php";

    //记录某个操作时候的用户key、时间戳和token
    public static final String USER_ID_KEY = "user_id";
    public static final String TIME_KEY = "time";
    public static final String TOKEN_KEY = "token";


    /********************************************
     * 操作二元期权订单的KEY值
     * *******************************************/

    //交易所编码的key
    public static final String EXCODE_KEY = "excode";
    //产品编码的KEY
    public static final String CODE_KEY_LOWER = "code";
    //交易所名称
    public static final String EXCODE_NAME_KEY = "excode_name";
    //产品名称
    public static final String CODE_NAME_KEY = "code_name";
    //订单到期时间key
    public static final String EXPIRY_UNIXTIME_KEY = "expiryunixtime";
    /**
     * Companion of EXPIRY_UNIXTIME_KEY, holding the price at expiry.
     */
    public static final String EXPIRY_PRICE_KEY = "expiryprice";
    //订单方向
    public static final String DIRECTION_KEY = "direction";
    //订单的产品当前价格
    public static final String PRICE_KEY = "price";
    //收益
    public static final String POTENTIAL_PAYOUT_KEY = "potentialpayout";
    //投资额
    public static final String INVESTMENT_KEY = "investment";


    /**
     * Position state and id keys; BinaryPositionInfo prints the same names in toString.
     */
    public static final String POSITION_STATE_KEY = "position_state";
    public static final String POSITION_ID_KEY = "position_id";
    //unixtime key
    public static final String UNIXTIME_KEY = "unixtime";
    public static final String BALANCE_KEY = "balance";
    public static final String RATE_KEY = "rate";
    public static final String RATE_PERCENT_KEY = "rate_percent";
    /**
     * Key for the decimal field, which BinaryPositionInfo keeps as a String.
     */
    public static final String DECIMAL_KEY = "decimal";

    /*******************************
     * 行情列表相关
     * *****************************/
    public static final String LAST_PRICE = "lastprice";
    /**
     * One of four quote list status values, together with END, START and MIDDLE below.
     */
    public static final String DRAW_STATUS = "draw";
    //已经过了
    public static final String END_STATUS = "end";
    //刚刚开始
    public static final String START_STATUS = "start";
    //进行中
    public static final String MIDDLE_STATUS = "middle";


    /**
     * Exchange parts used in the DEFAULT_CODES entries.
     */
    public static final String WH_EXCODE = "WH";
    public static final String WGJS_EXCODE = "WGJS";

}
