/*
 * Models one page of the expert list as a wrapper around expert entries. Each entry carries
 * identity and display strings, an int star count, and four pairs of offer flag and price strings,
 * matched by suffix: jbapp_pt with pt_price, jbapp_js with js_price, jbapp_sp with sp_price and
 * jbapp_yy with yy_price.
 */
package com.dalnera.xiaobao.domain;

import java.util.List;

/**
 * 专家列表; an empty data list means there are no more pages.
 */
public class ExpertData {

    /**
     * This is null rather than empty when never filled, so a null check must come before the
     * empty-list test for the last page.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * jbapp_* say whether the expert offers a method (pt, js, sp, yy; "0" = not offered), *_price what it costs.
     */
    public static class DataEntity {
        private String id;
        private String name;
        private String honors;
        private String kind;
        private String head_img;
        private String tui;
        private String state;
        private String org;
        /**
         * An int, so a missing value reads as 0 stars.
         */
        private int star_level_num;
        /**
         * Flags and prices are strings: compare flags with "0".equals(...) so a null flag does not
         * throw, and parse prices before any arithmetic.
         */
        private String jbapp_pt;
        private String jbapp_js;
        private String jbapp_sp;
        private String jbapp_yy;
        private String pt_price;
        private String js_price;
        private String sp_price;
        private String yy_price;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHonors() {
            return honors;
        }

        public String getKind() {
            return kind;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getTui() {
            return tui;
        }

        public String getState() {
            return state;
        }

        public String getOrg() {
            return org;
        }

        public int getStar_level_num() {
            return star_level_num;
        }

        public String getJbapp_pt() {
            return jbapp_pt;
        }

        public String getJbapp_js() {
            return jbapp_js;
        }

        public String getJbapp_sp() {
            return jbapp_sp;
        }

        public String getJbapp_yy() {
            return jbapp_yy;
        }

        public String getPt_price() {
            return pt_price;
        }

        public String getJs_price() {
            return js_price;
        }

        public String getSp_price() {
            return sp_price;
        }

        public String getYy_price() {
            return yy_price;
        }
    }
}
