package com.dalnera.xiaobao.domain;

import java.util.List;

/**
 * 资讯轮播图
 */
public class InfoBannerResponse {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * type is expert, info, order or url; id is the target's id (the address for url).
     */
    public static class DataEntity {
        private String img;
        private String type;
        private String id;
        private String name;

        public String getImg() {
            return img;
        }

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
