/*
 * Models the reply that lists comments the user sent: a wrapper around a list of entries that mix
 * string fields with two int fields.
 */
package com.dalnera.xiaobao.domain;

import java.util.List;

/**
 * 我发出的评论: type 1 article, 2 order, 3 expert; oid is the commented one.
 */
public class CommentSendData {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String id;
        private int oid;
        /**
         * type and oid are ints, so a missing value reads as 0, which matches none of the types 1,
         * 2 or 3.
         */
        private int type;
        private String img;
        private String title;
        private String addtime;
        private String content;

        public String getId() {
            return id;
        }

        public int getOid() {
            return oid;
        }

        public int getType() {
            return type;
        }

        public String getImg() {
            return img;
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
    }
}
