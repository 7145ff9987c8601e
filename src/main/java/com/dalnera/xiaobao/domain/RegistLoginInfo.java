/*
 * Plain mutable holder for uid, userName and token, with a getter and setter for each; every field
 * is null until set, so check the token before using it.
 */
package com.dalnera.xiaobao.domain;

/**
 * 账号登录返回的用户: uid, user name and token.
 */
public class RegistLoginInfo {

    private String uid;
    private String userName;
    private String token;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
