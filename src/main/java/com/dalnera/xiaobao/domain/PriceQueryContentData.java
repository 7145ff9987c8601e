package com.dalnera.xiaobao.domain;

import java.util.List;

/**
 * The price questions and answers on an order between the user and one other: type "1" the user's own,
 * "2" the other's.
 */
public class PriceQueryContentData {

    private boolean error;
    private List<DataEntity> data;

    public boolean isError() {
        return error;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String type;
        private String content;
        private String addtime;
        private String nikename;

        public DataEntity() {
        }

        /** One of the user's own, not yet on the server. */
        public DataEntity(String content, String addtime, String nikename) {
            this.type = "1";
            this.content = content;
            this.addtime = addtime;
            this.nikename = nikename;
        }

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getNikename() {
            return nikename;
        }
    }
}
