// Stand-in for xUtils 2 (com.lidroid.xutils): the failure passed to RequestCallBack.onFailure
// (exception code = HTTP status, or 0 when the request could not be made).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
