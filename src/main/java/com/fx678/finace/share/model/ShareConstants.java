package com.fx678.finace.share.model;

    /**
     * 分享功能相关常量定义
     */
    public class ShareConstants {

        /** 图片上传接口 URL */
        public static final String UPLOAD_URL = "http://files.quotes.example/fileUpload.php";
        /** 生成分享 URL 接口 */
        public static final String GKLINE_CREATE_URL = "http://data.quotes.example/society/share/gkline_create.php";
        /** 上传文件时签名密钥 */
        public static final String UPLOAD_SIGN_KEY = "YOUR_UPLOAD_SIGN_KEY";

        // HTTP 参数键名
        /** 时间戳参数 */
        public static final String TIME_PARAM = "time";
        /** 用户 ID 参数 */
        public static final String USER_ID_PARAM = "user_id";
        /** 文件类型参数 */
        public static final String FILE_KIND_PARAM = "file_kind";
        /** 文件代码参数 */
        public static final String FILE_CODE_PARAM = "file_code";
        /** 签名参数 */
        public static final String KEY_PARAM = "key";
        /** 分享文本参数 */
        public static final String TEXT_PARAM = "text";
        /** 用户令牌参数 */
        public static final String TOKEN_PARAM = "token";
        /** 文件相对路径参数 */
        public static final String FILE_RELATIVE_PATH_PARAM = "file_relative_path";

        // 响应字段名
        /** 响应码字段 */
        public static final String CODE_FIELD = "code";
        /** 响应消息字段 */
        public static final String MSG_FIELD = "msg";
        /** 文件名字段 */
        public static final String FILE_NAME_FIELD = "file_name";
        /** 文件相对路径字段 */
        public static final String FILE_RELATIVE_PATH_FIELD = "file_relative_path";
        /** 分享 URL 字段 */
        public static final String SHARE_URL_FIELD = "share_url";

        /** 图片参数名 */
        public static final String IMAGE_PARAM = "image";
        /** 分享标记 */
        public static final String SHARE_PARAM = "share";

        /** 新闻 ID 占位符 */
        public static final String NEWS_ID_PLACEHOLDER = "P_NEWSID";
        /** 时间占位符 */
        public static final String TIME_PLACEHOLDER = "P_TIME";
        /** 签名 Key 占位符 */
        public static final String KEY_PLACEHOLDER = "P_KEY";
        /** 新闻分享 URL 模板 */
        public static final String NEWS_SHARE_URL_TEMPLATE = "http://data.quotes.example/news/share/news.php?news_id=P_NEWSID&time=P_TIME&key=P_KEY";
    }
