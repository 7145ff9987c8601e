/*
 * Read-only aliases for the login state held by LoginUtils: the login check, user id, country code
 * and phone number. getPhone and getMobile both return the same getPhoneNumber value.
 */
package com.dalnera.xiaobao.utils;

import android.content.Context;

/**
 * Other names for the login state in {@link LoginUtils}.
 */
public class UserUtils {

    public static boolean isLogin(Context context) {
        return LoginUtils.isLogin(context);
    }

    public static String getUserId(Context context) {
        return LoginUtils.getUserId(context);
    }

    public static String getPhone(Context context) {
        return LoginUtils.getPhoneNumber(context);
    }

    public static String getMobile(Context context) {
        return LoginUtils.getPhoneNumber(context);
    }

    public static String getCountryCode(Context context) {
        return LoginUtils.getCountryCode(context);
    }
}
