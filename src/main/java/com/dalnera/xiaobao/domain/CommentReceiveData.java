/*
 * Models the reply that lists comments received on the user's orders: a wrapper around one list of
 * entries whose fields are all strings.
 */
package com.dalnera.xiaobao.domain;

import java.util.List;

/**
 * 我收到的评论: comments on the user's orders (id = the order).
 */
public class CommentReceiveData {

    /**
     * No setter or constructor assigns this, so it stays null unless a deserializer writes it;
     * check it before iterating.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String id;
        private String photo;
        private String title;
        private String addtime;
        private String report;

        public String getId() {
            return id;
        }

        public String getPhoto() {
            return photo;
        }

        public String getTitle() {
            return title;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getReport() {
            return report;
        }
    }
}
