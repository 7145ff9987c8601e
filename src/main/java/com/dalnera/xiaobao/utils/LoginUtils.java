/*
 * Stores and reads the signed-in user's fields in one private SharedPreferences file, which prefs
 * opens afresh on every call. saveUser writes the id, token, name and head image together, and
 * isLogin then needs both the id and the token to be non-empty. The other setters update single
 * keys, and logout clears the whole file, including the phone and social flag. Writes use apply,
 * so they reach memory at once and disk in the background.
 */
package com.dalnera.xiaobao.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The signed-in user, kept in the "user_info" preferences: a user is logged in while both a user
 * id and a token are stored; logout clears them all.
 */
public class LoginUtils {

    /**
     * Name of the preferences file. Every key below lives in it, which is why logout's clear
     * removes them all.
     */
    private static final String PREFS = "user_info";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_HEAD_IMAGE = "head_img";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_COUNTRY_CODE = "country_code";
    private static final String KEY_SOCIAL_LOGIN = "social_login";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Stores a user who has just logged in or registered. */
    public static void saveUser(Context context, String userId, String token, String userName, String headImage) {
        // All four keys go in one edit and one apply. The phone, country code and social flag keep
        // whatever they held before.
        prefs(context).edit().putString(KEY_USER_ID, userId).putString(KEY_TOKEN, token)
                .putString(KEY_USER_NAME, userName).putString(KEY_HEAD_IMAGE, headImage).apply();
    }

    public static boolean isLogin(Context context) {
        // Both must be non-empty. For example, after saveUser(ctx, "42", "", ...) a stored id with
        // an empty token counts as logged out. Missing keys read as "" through the getters'
        // defaults.
        return !TextUtils.isEmpty(getUserId(context)) && !TextUtils.isEmpty(getToken(context));
    }

    /**
     * Gives the same answer as isLogin.
     */
    public static boolean isLoggedIn(Context context) {
        return isLogin(context);
    }

    public static String getUserId(Context context) {
        return prefs(context).getString(KEY_USER_ID, "");
    }

    public static String getToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, "");
    }

    public static String getUserName(Context context) {
        return prefs(context).getString(KEY_USER_NAME, "");
    }

    public static String getHeadImage(Context context) {
        return prefs(context).getString(KEY_HEAD_IMAGE, "");
    }

    public static void saveHeadImage(Context context, String headImage) {
        prefs(context).edit().putString(KEY_HEAD_IMAGE, headImage).apply();
    }

    public static void saveUserName(Context context, String userName) {
        prefs(context).edit().putString(KEY_USER_NAME, userName).apply();
    }

    public static String getPhoneNumber(Context context) {
        return prefs(context).getString(KEY_PHONE, "");
    }

    public static void savePhoneNumber(Context context, String phone) {
        prefs(context).edit().putString(KEY_PHONE, phone).apply();
    }

    public static String getCountryCode(Context context) {
        // Returns "86" when the key is absent, including right after logout.
        return prefs(context).getString(KEY_COUNTRY_CODE, "86");
    }

    /**
     * Stored apart from saveUser, so a later saveUser leaves it unchanged; only logout clears it.
     */
    public static void setSocialLogin(Context context, boolean social) {
        prefs(context).edit().putBoolean(KEY_SOCIAL_LOGIN, social).apply();
    }

    public static void logout(Context context) {
        // clear wipes every key in the file. The next isLogin is therefore false, and
        // getCountryCode returns its default again.
        prefs(context).edit().clear().apply();
    }
}
