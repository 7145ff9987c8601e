package com.dalnera.xiaobao.network;

/**
 * Hears a {@link StringRequestTask} on the main thread.
 */
public interface StringRequestListener {

    void onStartingRequest();

    void onSuccessResponse(String response);

    void onErrorResponse(String errorInfo);
}
