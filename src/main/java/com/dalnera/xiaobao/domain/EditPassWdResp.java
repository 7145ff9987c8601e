/*
 * Exposes only the error flag, which is false unless set.
 */
package com.dalnera.xiaobao.domain;

/**
 * 修改用户信息的返回
 */
public class EditPassWdResp {

    private boolean error;

    public boolean isError() {
        return error;
    }
}
