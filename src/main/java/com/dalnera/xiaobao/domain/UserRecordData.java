/*
 * Holds an error flag and a list of record rows; each row's note, amount, state and addtime are
 * Strings read through getters.
 */
package com.dalnera.xiaobao.domain;

import java.util.List;

/**
 * 积分、充值、消费记录: one row per change, newest first.
 */
public class UserRecordData {

    private boolean error;
    private List<DataEntity> data;

    public boolean isError() {
        return error;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String note;
        /**
         * The amount is text; parse it before adding rows up.
         */
        private String amount;
        private String state;
        private String addtime;

        public String getNote() {
            return note;
        }

        public String getAmount() {
            return amount;
        }

        public String getState() {
            return state;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
