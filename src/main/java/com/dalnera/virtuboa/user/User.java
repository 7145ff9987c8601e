/*
 * Holds the logged-in user's fields behind the base bean's getters and setters, and every setter
 * returns the same instance so calls can be chained, as OtherLogin does when it builds the user
 * for Global.login.
 */
package com.dalnera.virtuboa.user;

public class User extends com.dalnera.xiaobao.bean.User {
    /**
     * Stays 0 until set, and OtherLogin's onLoad treats any id not above 0 as no login.
     */
    private int userId = 0;
    private String username = null;
    private String headimg = null;
    private String authtoken = null;
    private String mobile = null;
    
    @Override
    public int getUserId() {
        return this.userId;
    }
    @Override
    public String getUsername() {
        return this.username;
    }
    @Override
    public String getAuthtoken() {
        return this.authtoken;
    }
    @Override
    public String getHeadimg() {
        return this.headimg;
    }
    @Override
    public String getMobile(){
        return this.mobile;
    }

    /**
     * The setter's return type narrows to this User class, so chained calls keep returning this
     * class's setters.
     */
    @Override
    public User setUserId(int uid) {
        this.userId = uid;
        return this;
    }
    @Override
    public User setUsername(String username) {
        this.username = username;
        return this;
    }
    @Override
    public User setAuthtoken(String token) {
        this.authtoken = token;
        return this;
    }
    @Override
    public User setMobile(String mobile){
        this.mobile = mobile;
        return this;
    }
    @Override
    public User setHeadimg(String headimg){
        this.headimg = headimg;
        return this;
    }

}
