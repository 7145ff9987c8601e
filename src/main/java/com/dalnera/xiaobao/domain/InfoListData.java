/*
 * Holds one page of news items as a tree, the outer object's data holding a DataEntity whose list
 * holds ListEntity rows, all read through getters only. Every level implements Serializable, so
 * the whole tree can travel as one Intent extra.
 */
package com.dalnera.xiaobao.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯列表 (one page); handed to InfoActivity in an Intent.
 */
public class InfoListData implements Serializable {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    /**
     * Must stay Serializable, as ListEntity must: Java serialization of the outer object writes
     * these too and throws NotSerializableException on any member that isn't.
     */
    public static class DataEntity implements Serializable {
        /**
         * The runtime List must itself be serializable, for example an ArrayList; null until
         * assigned.
         */
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity implements Serializable {
            private String id;
            private String img;
            private String name;
            private String context;
            private String comment;

            public String getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }

            public String getContext() {
                return context;
            }

            public String getComment() {
                return comment;
            }
        }
    }
}
