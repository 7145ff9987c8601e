package com.dalnera.xiaobao.domain;

/**
 * 验证码、手机验证等请求的返回: message holds the error text, or the checked phone number.
 */
public class AuthCodeResponse {

    private boolean error;
    private String message;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
