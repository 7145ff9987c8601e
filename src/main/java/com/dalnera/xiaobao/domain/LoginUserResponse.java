/*
 * Holds the parsed login reply: an error flag and, in data, the user's id, profile fields and
 * token.
 */
package com.dalnera.xiaobao.domain;

/**
 * 登录返回
 */
public class LoginUserResponse {

    public boolean error;
    public DataEntity data;

    public static class DataEntity {

        public int user_id;
        public String headimg;
        public String user_name;
        public String name;
        public String mobile;
        public String desc;
        public String token;

    }
}
