/*
 * Models a list of sent comments: a wrapper around entries with the same seven fields as
 * CommentSendData, declared in a different order.
 */
package com.dalnera.xiaobao.domain;

import java.util.List;

/**
 * 发出的评论 (older list).
 */
public class CommentsSendData {

    /**
     * Null until filled from outside.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String id;
        /**
         * type and oid are ints, so absent values read as 0.
         */
        private int type;
        private int oid;
        private String title;
        private String addtime;
        private String content;
        private String img;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getOid() {
            return oid;
        }

        public String getTitle() {
            return title;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }
    }
}
