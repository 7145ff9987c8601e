package com.dalnera.xiaobao.domain;

/**
 * 鉴定会报名结果: data is the id of the new sign-up, to be paid.
 */
public class EnrollData {

    public boolean error;
    public String message;
    public String data;
}
