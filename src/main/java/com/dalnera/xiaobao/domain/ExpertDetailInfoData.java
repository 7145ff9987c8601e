/*
 * Models the expert detail reply as a single data object rather than a list. It holds the expert's
 * profile strings, the follow flag, four pairs of method offer flag and price, and three nested
 * lists: kind names, album photos with a ratio each, and comment entries. Every getter returns the
 * stored field itself, so a caller that changes a returned list changes this object's content.
 */
package com.dalnera.xiaobao.domain;

import java.util.List;

/**
 * 专家详情: the expert, whether the user follows the expert (isfans "1"), the photo album and the
 * comments on orders the expert identified.
 */
public class ExpertDetailInfoData {

    /**
     * Null unless filled from outside, so getData() must be checked before any detail is read.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    /**
     * org "0" marks an online (personal) expert; jbapp_* say whether the expert offers a method
     * (pt, js, sp, yy; "0" = not offered), *_price what it costs.
     */
    public static class DataEntity {
        private String name;
        private String head_img;
        private String honors;
        private String kind;
        private String org;
        private String intro;
        /**
         * An int, so an absent value reads as 0.
         */
        private int star_level_num;
        /**
         * isfans is a string; testing with "1".equals(isfans) counts a missing value as not
         * followed.
         */
        private String isfans;
        /**
         * These are the same flag and price pairs as in ExpertData, matched by suffix; prices are
         * strings and need parsing before any arithmetic.
         */
        private String jbapp_pt;
        private String jbapp_js;
        private String jbapp_sp;
        private String jbapp_yy;
        private String pt_price;
        private String js_price;
        private String sp_price;
        private String yy_price;
        /**
         * kindArr lists kind names as objects, separate from the single kind string; nothing here
         * ties the two together.
         */
        private List<KindArrEntity> kindArr;
        private List<PhotoEntity> photo;
        private List<CommentArrEntity> comment_arr;

        public String getName() {
            return name;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getHonors() {
            return honors;
        }

        public String getKind() {
            return kind;
        }

        public String getOrg() {
            return org;
        }

        public String getIntro() {
            return intro;
        }

        public int getStar_level_num() {
            return star_level_num;
        }

        public String getIsfans() {
            return isfans;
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

        public List<KindArrEntity> getKindArr() {
            return kindArr;
        }

        public List<PhotoEntity> getPhoto() {
            return photo;
        }

        public List<CommentArrEntity> getComment_arr() {
            return comment_arr;
        }

        public static class KindArrEntity {
            private String name;

            public String getName() {
                return name;
            }
        }

        public static class PhotoEntity {
            private String img;
            /**
             * ratio is kept as a string, so any numeric use needs a null check and parsing.
             */
            private String ratio;

            public String getImg() {
                return img;
            }

            public String getRatio() {
                return ratio;
            }
        }

        public static class CommentArrEntity {
            private String head_img;
            private String nikename;
            private String addtime;
            /**
             * stars is an int, so a comment without one reads as 0.
             */
            private int stars;
            private String context;
            /**
             * goods_id is a string, unlike the int ids in CommentSendData.
             */
            private String goods_id;

            public String getHead_img() {
                return head_img;
            }

            public String getNikename() {
                return nikename;
            }

            public String getAddtime() {
                return addtime;
            }

            public int getStars() {
                return stars;
            }

            public String getContext() {
                return context;
            }

            public String getGoods_id() {
                return goods_id;
            }
        }
    }
}
