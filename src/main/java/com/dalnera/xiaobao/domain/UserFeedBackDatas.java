package com.dalnera.xiaobao.domain;

import java.util.List;

/**
 * 意见反馈: the user's feedback (belong 0) and the service's replies (belong 1), oldest first.
 */
public class UserFeedBackDatas {

    private boolean error;
    private List<DataEntity> data;

    public boolean isError() {
        return error;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String content;
        private String addtime;
        private int belong;

        public DataEntity() {
        }

        /** A feedback the user has just written. */
        public DataEntity(String content, String addtime) {
            this.content = content;
            this.addtime = addtime;
        }

        public String getContent() {
            return content;
        }

        public String getAddtime() {
            return addtime;
        }

        public int getBelong() {
            return belong;
        }
    }
}
