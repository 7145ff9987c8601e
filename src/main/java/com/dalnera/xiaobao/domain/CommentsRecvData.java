/*
 * Models a list of received comments: one wrapper around string-only entries that carry the five
 * fields of CommentReceiveData plus head_img, user_name, content and lou.
 */
package com.dalnera.xiaobao.domain;

import java.util.List;

/**
 * 收到的评论 (older list).
 */
public class CommentsRecvData {

    /**
     * Nothing here assigns this, so it is null until filled from outside.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String id;
        private String photo;
        private String title;
        private String report;
        private String head_img;
        private String user_name;
        private String content;
        /**
         * addtime is kept exactly as received; nothing here parses or formats it.
         */
        private String addtime;
        private String lou;

        public String getId() {
            return id;
        }

        public String getPhoto() {
            return photo;
        }

        public String getTitle() {
            return title;
        }

        public String getReport() {
            return report;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getContent() {
            return content;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getLou() {
            return lou;
        }
    }
}
