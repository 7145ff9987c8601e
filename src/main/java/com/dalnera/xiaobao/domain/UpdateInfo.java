package com.dalnera.xiaobao.domain;

/**
 * 版本信息: the newest version's code, its apk url and what it brings.
 */
public class UpdateInfo {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String apkurl;
        private int verCode;
        private String note;

        public String getApkurl() {
            return apkurl;
        }

        public int getVerCode() {
            return verCode;
        }

        public String getNote() {
            return note;
        }
    }
}
