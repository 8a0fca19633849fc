/*
 * Holds a user profile in eleven String fields, each with a getter and setter. Times and avatars
 * are kept as raw text, so any parsing, ordering or formatting is left to callers. There is no
 * toString override, so printing an instance gives Object's default class name and hash.
 */
package com.fx678.finace.mxxxx.account;

public class UserInfo {
    private String id;
    private String name;
    private String mobile;
    private String mail;
    private String line;
    //头像
    private String avatarSmall;
    private String avatarOriginal;
    /**
     * updateTime and createdTime are plain strings with no format enforced. Comparing them as
     * times needs the caller to parse them first.
     */
    private String updateTime;
    private String createdTime;
    /**
     * This token is separate from LoginData's own token field. No code here copies one into the
     * other.
     */
    private String token;
    /**
     * key is stored and returned unchanged, with no check on length or content.
     */
    private String key;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getAvatarSmall() {
        return avatarSmall;
    }

    public void setAvatarSmall(String avatarSmall) {
        this.avatarSmall = avatarSmall;
    }

    public String getAvatarOriginal() {
        return avatarOriginal;
    }

    public void setAvatarOriginal(String avatarOriginal) {
        this.avatarOriginal = avatarOriginal;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
