package com.dalnera.xiaobao.domain;

/**
 * 提交定单的图片: a picture's file path or URL and the words shown under it.
 */
public class SubmitOrderData {

    public static class PictureData {
        private String filePath;
        private String desc;

        public String getFilePath() {
            return filePath;
        }

        public String getDesc() {
            return desc;
        }
    }
}
