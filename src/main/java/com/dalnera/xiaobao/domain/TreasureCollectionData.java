/*
 * Holds the favourites list as a bare list of entries, each pairing the favourite's id with the
 * order's fid and that order's photo, state, price, report, owner's user_name and head_img. All
 * are Strings read through getters.
 */
package com.dalnera.xiaobao.domain;

import java.util.List;

/**
 * 我的收藏: collected orders (id = the collection, fid = the order).
 */
public class TreasureCollectionData {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String id;
        private String fid;
        /**
         * A single String, not a list of photos.
         */
        private String photo;
        private String state;
        private String price;
        private String report;
        private String user_name;
        private String head_img;

        public String getId() {
            return id;
        }

        public String getFid() {
            return fid;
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

        public String getUser_name() {
            return user_name;
        }

        public String getHead_img() {
            return head_img;
        }
    }
}
