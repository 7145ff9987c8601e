/*
 * Carries only message; it stays null unless assigned, since no setter exists.
 */
package com.dalnera.xiaobao.domain;

/**
 * 输入邀请码的结果.
 */
public class InviteCodeResponse {

    private String message;

    public String getMessage() {
        return message;
    }
}
