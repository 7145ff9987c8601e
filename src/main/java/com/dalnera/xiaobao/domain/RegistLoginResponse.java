/*
 * Wraps an error flag, a message and the user's RegistLoginInfo, all settable. A new instance has
 * isError false while msg and registLogInInfo are null, so a false flag alone doesn't prove the
 * info is present.
 */
package com.dalnera.xiaobao.domain;

/**
 * 账号登录、验证码请求的返回
 */
public class RegistLoginResponse {

    private boolean isError;
    private String msg;
    private RegistLoginInfo registLogInInfo;

    public boolean isIsError() {
        return isError;
    }

    public void setIsError(boolean isError) {
        this.isError = isError;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public RegistLoginInfo getRegistLogInInfo() {
        return registLogInInfo;
    }

    public void setRegistLogInInfo(RegistLoginInfo registLogInInfo) {
        this.registLogInInfo = registLogInInfo;
    }
}
