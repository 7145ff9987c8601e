/*
 * Models one article's detail reply as a single data object with the article's text fields, the
 * collected flag, and two lists: related articles and comments. The getters hand back the stored
 * lists themselves, so changing a returned list changes this object.
 */
package com.dalnera.xiaobao.domain;

import java.util.List;

/**
 * 资讯详情: the article, related articles and comments; collection is "1" when the user collected it.
 */
public class InfoDetailData {

    /**
     * Null unless filled from outside; check getData() before reading any field.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String name;
        /**
         * collection is a string; "1".equals(collection) treats a missing value as not collected.
         */
        private String collection;
        private String context;
        private String addtime;
        /**
         * Either list may be null rather than empty when absent, so check it before iterating.
         */
        private List<RelatedEntity> related;
        private List<CommentEntity> comment;

        public String getName() {
            return name;
        }

        public String getCollection() {
            return collection;
        }

        public String getContext() {
            return context;
        }

        public String getAddtime() {
            return addtime;
        }

        public List<RelatedEntity> getRelated() {
            return related;
        }

        public List<CommentEntity> getComment() {
            return comment;
        }

        public static class RelatedEntity {
            private String id;
            private String name;
            private String context;
            /**
             * RelatedEntity carries the same id, name, context and zx_img fields as
             * InfoCollectionData entries, but no fid.
             */
            private String zx_img;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getContext() {
                return context;
            }

            public String getZx_img() {
                return zx_img;
            }
        }

        public static class CommentEntity {
            private String head_img;
            private String user_name;
            private String addtime;
            /**
             * lou, like every field here, stays a string exactly as received.
             */
            private String lou;
            private String context;

            public String getHead_img() {
                return head_img;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getAddtime() {
                return addtime;
            }

            public String getLou() {
                return lou;
            }

            public String getContext() {
                return context;
            }
        }
    }
}
