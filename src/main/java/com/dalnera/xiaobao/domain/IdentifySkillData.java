package com.dalnera.xiaobao.domain;

import java.util.List;

/**
 * 鉴宝技巧分类: each category's id, name and number of articles.
 */
public class IdentifySkillData {

    public boolean error;
    public String message;
    public List<DataEntity> data;

    public static class DataEntity {
        public String id;
        public String name;
        public String count;
    }
}
