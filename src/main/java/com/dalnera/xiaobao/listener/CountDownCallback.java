package com.dalnera.xiaobao.listener;

/**
 * Hears a countdown: each tick with the time left, then its end.
 */
public interface CountDownCallback {

    void onTick(long time);

    void onFinish();
}
