/*
 * data is the count itself as an int, so an unset value reads 0, the same as none.
 */
package com.dalnera.xiaobao.domain;

/**
 * 未支付鉴定单数量
 */
public class UserNoChargeResponse {

    private boolean error;
    private int data;

    public boolean isError() {
        return error;
    }

    public int getData() {
        return data;
    }
}
