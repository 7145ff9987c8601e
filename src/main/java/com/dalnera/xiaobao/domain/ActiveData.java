package com.dalnera.xiaobao.domain;

import java.io.Serializable;

/**
 * 活动弹窗: shown when data.display is "1"; handed to ActiveActivity in an Intent.
 */
public class ActiveData implements Serializable {

    public DataEntity data;

    public static class DataEntity implements Serializable {
        public String display;
        public String image;
        public int width;
        public int height;
        public String type;
        public String href;
        public String title;
    }
}
