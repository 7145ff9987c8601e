/*
 * Holds one page of orders: an error flag and a list of DataEntity rows, each with the order's id,
 * visibility, expert choice, payment fields, pictures, note, report, a countdown in timeout and a
 * refund list. Values come only through getters; Strings default to null, the ints and the long to
 * 0, and error to false.
 */
package com.dalnera.xiaobao.domain;

import java.util.List;

/**
 * A page of the user's identify orders in one state.
 */
public class UserIdentifyDatas {

    private boolean error;
    private List<DataEntity> data;

    public boolean isError() {
        return error;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String id;
        private String is_public;
        private int iscomment;
        /**
         * An int, while specify_expert_id beside it is a String; compare each with its own type.
         */
        private int specify_expert_from;
        private String specify_expert_id;
        private String admin_id;
        /**
         * charged and charge_time are kept as text, not as a flag or a time value.
         */
        private String charged;
        private String type;
        private String type_img;
        private String photo;
        private String note;
        private String report;
        private String charge_time;
        /** Seconds left before the identify time runs out. */
        private long timeout;
        /**
         * Null when unset; otherwise each entry is one refund step.
         */
        private List<RefundEntity> refund;

        public String getId() {
            return id;
        }

        public String getIs_public() {
            return is_public;
        }

        public int getIscomment() {
            return iscomment;
        }

        public int getSpecify_expert_from() {
            return specify_expert_from;
        }

        public String getSpecify_expert_id() {
            return specify_expert_id;
        }

        public String getAdmin_id() {
            return admin_id;
        }

        public String getCharged() {
            return charged;
        }

        public String getType() {
            return type;
        }

        public String getType_img() {
            return type_img;
        }

        public String getPhoto() {
            return photo;
        }

        public String getNote() {
            return note;
        }

        public String getReport() {
            return report;
        }

        public String getCharge_time() {
            return charge_time;
        }

        /**
         * An unset value reads 0, the same as a timer that has run out. The value is fixed as of
         * the response, so a live countdown has to count down from it elsewhere.
         */
        public long getTimeout() {
            return timeout;
        }

        public List<RefundEntity> getRefund() {
            return refund;
        }

        /**
         * One refund step: a name and a time, both Strings.
         */
        public static class RefundEntity {
            private String name;
            private String time;

            public String getName() {
                return name;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
