/*
 * Gathers the parts of a login result: a code, a message and a token, plus three nested objects
 * (an MxxxxUser, an AdviserInfo and a UserInfo). Each part is set and read through its own
 * accessor. Nothing is checked, so callers must allow for any part being null.
 */
package com.fx678.finace.mxxxx.account;

public class LoginData{
  private  String code,msg,token;
    private  MxxxxUser user;
    private AdviserInfo adviserInfo;
    private UserInfo userInfo;

    public String getToken() {
        return token;
    }
    public void setToken(String token) {
        this.token = token;
    }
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

    public MxxxxUser getUser() {
        return user;
    }

    public void setUser(MxxxxUser user) {
        this.user = user;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public AdviserInfo getAdviserInfo() {
        return adviserInfo;
    }

    public void setAdviserInfo(AdviserInfo adviserInfo) {
        this.adviserInfo = adviserInfo;
    }

    @Override
    public String toString() {
        // Only code, msg and user appear in the text. The user part comes from MxxxxUser.toString,
        // or is the word null when unset, and token, adviserInfo and userInfo are left out.
        return "LoginData [code=" + code + ", msg=" + msg + ", user=" + user
                + "]";
    }

}
