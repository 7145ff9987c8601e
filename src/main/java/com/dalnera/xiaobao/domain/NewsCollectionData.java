/*
 * Unlike most responses here, data is a bare list of entries rather than a wrapper object; each
 * entry's id, context, zx_img and comment are Strings read through getters.
 */
package com.dalnera.xiaobao.domain;

import java.util.List;

/**
 * 收藏的资讯 (older list).
 */
public class NewsCollectionData {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String id;
        private String context;
        private String zx_img;
        private String comment;

        public String getId() {
            return id;
        }

        public String getContext() {
            return context;
        }

        public String getZx_img() {
            return zx_img;
        }

        public String getComment() {
            return comment;
        }
    }
}
