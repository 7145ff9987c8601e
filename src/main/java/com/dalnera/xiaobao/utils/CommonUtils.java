package com.dalnera.xiaobao.utils;

/**
 * Another name for {@link StringUtils#isPhoneNumber(String)}.
 */
public class CommonUtils {

    public static boolean checkPhoneNumber(String phone) {
        return StringUtils.isPhoneNumber(phone);
    }
}
