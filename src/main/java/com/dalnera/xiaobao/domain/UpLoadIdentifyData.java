package com.dalnera.xiaobao.domain;

/**
 * 提交或修改鉴定单的结果: message is the order's id, or the reason when error is set.
 */
public class UpLoadIdentifyData {

    private boolean error;
    private String message;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
