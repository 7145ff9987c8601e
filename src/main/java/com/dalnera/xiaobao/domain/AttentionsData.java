/*
 * Holds the list of followed experts as one wrapper whose only field is the list, plus one entry
 * type per expert whose fields are all strings.
 */
package com.dalnera.xiaobao.domain;

import java.util.List;

/**
 * 我关注的鉴宝师
 */
public class AttentionsData {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String id;
        private String name;
        private String kind;
        private String org;
        private String honors;
        /**
         * star_level is a string here, unlike ExpertData's int star_level_num, so it must be
         * parsed before any numeric use.
         */
        private String star_level;
        private String head_img;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getKind() {
            return kind;
        }

        public String getOrg() {
            return org;
        }

        public String getHonors() {
            return honors;
        }

        public String getStar_level() {
            return star_level;
        }

        public String getHead_img() {
            return head_img;
        }
    }
}
