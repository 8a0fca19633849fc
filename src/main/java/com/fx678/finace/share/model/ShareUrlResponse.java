/*
 * Holds the code, message and share link parsed from the link service's JSON reply. ShareApi fills
 * it, and ShareUploader reads the code and link.
 */
package com.fx678.finace.share.model;

/**
 * 生成分享链接响应
 */
public class ShareUrlResponse {

    private String code;
    private String msg;
    private String shareUrl;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /** 获取生成的分享链接 */
    public String getShareUrl() {
        return shareUrl;
    }

    /** 设置生成的分享链接 */
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * The labels use the snake_case server key share_url, and null fields print as the text null.
     */
    @Override
    public String toString() {
        return "ShareURLRes{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", share_url='" + shareUrl + '\'' +
                '}';
    }
}
