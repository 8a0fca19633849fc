/*
 * Holds the upload reply's code, message, stored file name and relative path. parseUploadResponse
 * fills these one at a time, so if parsing stops early, the later fields stay null.
 */
package com.fx678.finace.share.model;

/**
 * 图片上传响应
 */
public class UploadResponse {

    private String code;
    private String msg;
    private String fileName;
    private String fileRelativePath;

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

    /** 获取上传文件名 */
    public String getFileName() {
        return fileName;
    }

    /** 设置上传文件名 */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** 获取文件相对路径 */
    public String getFileRelativePath() {
        return fileRelativePath;
    }

    /** 设置文件相对路径 */
    public void setFileRelativePath(String fileRelativePath) {
        this.fileRelativePath = fileRelativePath;
    }

    /**
     * The labels use the server's snake_case keys, so logged output can be matched against the raw
     * JSON. Unset fields print as null.
     */
    @Override
    public String toString() {
        return "UploadRes{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", file_name='" + fileName + '\'' +
                ", file_relative_path='" + fileRelativePath + '\'' +
                '}';
    }
}
