package com.dalnera.xiaobao.domain;

/**
 * Answer to a collect toggle: data.data is the text to show, data.collect whether it is now collected.
 */
public class AttentionCollectionResponse {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String data;
        private boolean collect;

        public String getData() {
            return data;
        }

        public boolean isCollect() {
            return collect;
        }
    }
}
