/*
 * Models the home carousel reply, nested two levels deep: data holds slider, the list of slides,
 * and each slide carries four strings.
 */
package com.dalnera.xiaobao.domain;

import java.util.List;

/**
 * 首页轮播图
 */
public class HomeBannerResponse {

    private DataEntity data;

    /**
     * Reaching the slides takes getData().getSlider(), and either step can return null, so each
     * needs a check.
     */
    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private List<SliderEntity> slider;

        public List<SliderEntity> getSlider() {
            return slider;
        }

        /**
         * type is url, info, identifyActivity, order or expert; id is the target's id (the address for url).
         */
        public static class SliderEntity {
            private String url;
            /**
             * type is a free string; nothing here limits it to the listed values.
             */
            private String type;
            private String id;
            private String name;

            public String getUrl() {
                return url;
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
}
