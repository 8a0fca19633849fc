/*
 * Holds an adviser's profile in seven String fields with plain getters and setters. Nothing is
 * checked, so each field stays null until its setter is called.
 */
package com.fx678.finace.mxxxx.account;

import java.io.Serializable;

/**
 * Implementing Serializable lets Java object serialization write and read instances. This works
 * because every field is a String.
 */
public class AdviserInfo implements Serializable{
    /**
     * The shared declaration does not tie the fields together. Each one is set on its own and may
     * hold any string, including an empty one or null.
     */
    private String id,name,line,mail,mobile,avatar,type;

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

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
