package com.dalnera.xiaobao.utils;

/**
 * Another name for {@link StringUtils#isPhoneNumber(String)}.
 */
public class PhoneValidator {

    public static boolean isValid(String phone) {
        return StringUtils.isPhoneNumber(phone);
    }
}
