/*
 * Pairs an error flag with the user info; a new instance has isError false and jianbaoUserInfo
 * null, so a false flag alone doesn't prove the info is present.
 */
package com.dalnera.xiaobao.domain;

/**
 * 登录、注册的返回: the app's user when isError is false.
 */
public class JianbaoUserLogInRegResponse {

    private boolean isError;
    private JianbaoUserLogInRegInfo jianbaoUserInfo;

    public boolean isIsError() {
        return isError;
    }

    public void setIsError(boolean isError) {
        this.isError = isError;
    }

    public JianbaoUserLogInRegInfo getJianbaoUserInfo() {
        return jianbaoUserInfo;
    }

    public void setJianbaoUserInfo(JianbaoUserLogInRegInfo jianbaoUserInfo) {
        this.jianbaoUserInfo = jianbaoUserInfo;
    }
}
