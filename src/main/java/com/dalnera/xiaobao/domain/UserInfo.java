/*
 * Models the Me tab's response as data holding two parts: user for the profile fields and cost for
 * the counters. Everything is read through getters, and nothing in these classes sets a value, so
 * each part is null until assigned.
 */
package com.dalnera.xiaobao.domain;

/**
 * 用户中心: the user and the counts of the Me tab.
 */
public class UserInfo {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * Null until assigned; check it before calling its getters.
         */
        private UserEntity user;
        private CostEntity cost;

        public UserEntity getUser() {
            return user;
        }

        public CostEntity getCost() {
            return cost;
        }

        public static class UserEntity {
            private String head_img;
            private String user_name;
            /**
             * integral is kept as a String, like the other UserEntity fields.
             */
            private String integral;
            private String user_id;

            public String getHead_img() {
                return head_img;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getIntegral() {
                return integral;
            }

            public String getUser_id() {
                return user_id;
            }
        }

        /**
         * jb and news: collected orders and articles; nocharg, wait, finish: orders unpaid, waiting, identified.
         */
        public static class CostEntity {
            /**
             * jb and news are ints that default to 0, while every other count in this class is a
             * String that stays null when unset; handle the two kinds separately.
             */
            private int jb;
            private int news;
            /**
             * fans, comment, askprice, feedback and the rest are Strings: parse before comparing
             * or summing. Integer.parseInt("3") gives 3, and a null value throws
             * NumberFormatException.
             */
            private String fans;
            private String comment;
            private String askprice;
            private String balance;
            private String nocharg;
            private String wait;
            private String feedback;
            private String finish;

            public int getJb() {
                return jb;
            }

            public int getNews() {
                return news;
            }

            public String getFans() {
                return fans;
            }

            public String getComment() {
                return comment;
            }

            public String getAskprice() {
                return askprice;
            }

            public String getBalance() {
                return balance;
            }

            public String getNocharg() {
                return nocharg;
            }

            public String getWait() {
                return wait;
            }

            public String getFeedback() {
                return feedback;
            }

            public String getFinish() {
                return finish;
            }
        }
    }
}
