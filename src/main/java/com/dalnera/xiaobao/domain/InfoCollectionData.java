/*
 * Models the user's collected articles as a wrapper list of entries whose five fields are all
 * strings.
 */
package com.dalnera.xiaobao.domain;

import java.util.List;

/**
 * 我的收藏: collected articles (id = the collection, fid = the article).
 */
public class InfoCollectionData {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * id and fid are both plain strings, so the compiler cannot catch one passed where the
         * other belongs.
         */
        private String id;
        private String fid;
        private String zx_img;
        private String name;
        private String context;

        public String getId() {
            return id;
        }

        public String getFid() {
            return fid;
        }

        public String getZx_img() {
            return zx_img;
        }

        public String getName() {
            return name;
        }

        public String getContext() {
            return context;
        }
    }
}
