/*
 * Models a batch of orders shown on the home page: a wrapper list of entries, each with string
 * fields plus an int width and height for its photo.
 */
package com.dalnera.xiaobao.domain;

import java.util.List;

/**
 * 首页鉴定单瀑布流
 */
public class HomeOrderResponse {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String id;
        private String photo;
        /**
         * width and height are ints, so missing values read as 0; any ratio computed from them
         * must guard against a zero divisor.
         */
        private int width;
        private int height;
        private String head_img;
        private String user_name;
        private String created;
        private String state;
        /**
         * hits is a string, so counting or comparing it needs parsing.
         */
        private String hits;

        public String getId() {
            return id;
        }

        public String getPhoto() {
            return photo;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getCreated() {
            return created;
        }

        public String getState() {
            return state;
        }

        public String getHits() {
            return hits;
        }
    }
}
