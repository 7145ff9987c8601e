package com.dalnera.xiaobao.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 鉴定会: the current meeting (stage), its price per item and the kinds of item it takes; handed to
 * EnrollActivity in an Intent.
 */
public class MeetData implements Serializable {

    public boolean error;
    public String message;
    public DataEntity data;

    public static class DataEntity implements Serializable {
        public String stage;
        public String stage_name;
        public String start_time;
        public String price;
        public ArrayList<Kind> kind;
    }

    public static class Kind implements Serializable {
        public String name;
    }
}
