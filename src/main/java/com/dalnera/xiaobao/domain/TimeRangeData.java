/*
 * Public fields only: an error flag, a message and a list of time slots, each slot a String.
 */
package com.dalnera.xiaobao.domain;

import java.util.List;

/**
 * 鉴定会可选时间段
 */
public class TimeRangeData {

    public boolean error;
    public String message;
    public List<DataEntity> data;

    public static class DataEntity {
        public String time;
    }
}
