/*
 * Holds the user's price-query list as a bare list; each entry joins an order's summary (id,
 * photo, state, price, report) with the latest question's author, time, text and avatar in the
 * ask_ fields. Every value is a String read through getters.
 */
package com.dalnera.xiaobao.domain;

import java.util.List;

/**
 * 我的询价: an asked-about order and the latest question.
 */
public class PriceQueryData {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String id;
        /**
         * A single String, unlike OrderDetailData's list of photo entries.
         */
        private String photo;
        private String state;
        private String price;
        private String report;
        /**
         * from and to are kept as received, as a pair of Strings.
         */
        private String from;
        private String to;
        private String ask_user_name;
        private String ask_addtime;
        private String ask_content;
        private String ask_head_img;

        public String getId() {
            return id;
        }

        public String getPhoto() {
            return photo;
        }

        public String getState() {
            return state;
        }

        public String getPrice() {
            return price;
        }

        public String getReport() {
            return report;
        }

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }

        public String getAsk_user_name() {
            return ask_user_name;
        }

        public String getAsk_addtime() {
            return ask_addtime;
        }

        public String getAsk_content() {
            return ask_content;
        }

        public String getAsk_head_img() {
            return ask_head_img;
        }
    }
}
