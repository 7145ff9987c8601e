package com.dalnera.xiaobao.utils;

/**
 * Phone number checks.
 */
public class PhoneUtils {

    public static boolean isValidPhone(String phone) {
        return StringUtils.isPhoneNumber(phone);
    }
}
