/*
 * Declares an abstract user type with getters for userId, username, mobile, authtoken and headimg,
 * and a setter for each that returns a User, so setter calls can be chained.
 */
package com.dalnera.xiaobao.bean;

abstract public class User {
    public abstract int getUserId();

    public abstract String getUsername();

    public abstract String getMobile();

    public abstract String getAuthtoken();

    public abstract String getHeadimg();

    public abstract User setUserId(int userId);

    public abstract User setUsername(String username);

    public abstract User setMobile(String mobile);

    public abstract User setAuthtoken(String authToken);

    public abstract User setHeadimg(String head_img);
}
