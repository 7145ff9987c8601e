package com.dalnera.xiaobao.domain;

import com.dalnera.xiaobao.listener.CountDownCallback;

/**
 * One row's countdown: the seconds left and who hears the ticks.
 */
public class TimerStiker {

    private long time;
    private CountDownCallback callBack;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public CountDownCallback getCallBack() {
        return callBack;
    }

    public void setCallBack(CountDownCallback callBack) {
        this.callBack = callBack;
    }
}
