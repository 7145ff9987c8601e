package com.dalnera.xiaobao.utils;

import android.text.Html;

import java.util.regex.Pattern;

/**
 * Joins values into text. All the joining names below build the same plain concatenation.
 */
public class StringUtils {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /** Each value's String.valueOf, one after another, with nothing between. */
    public static String concat(Object... values) {
        StringBuilder builder = new StringBuilder();
        for (Object value : values) {
            builder.append(value);
        }
        return builder.toString();
    }

    public static String format(Object... values) {
        return concat(values);
    }

    public static String getString(Object... values) {
        return concat(values);
    }

    public static String toText(Object[] values) {
        return concat(values);
    }

    public static String join(Object... values) {
        return concat(values);
    }

    public static String formatWithUnit(int value, String unit) {
        return concat(value, unit);
    }

    public static String getErrorMessage() {
        return "操作失败，请稍后重试";
    }

    /** The text of an HTML fragment, without its tags. */
    public static String toPlainText(String html) {
        return html == null ? "" : Html.fromHtml(html).toString().trim();
    }

    public static String getShareTitle(String html) {
        return toPlainText(html);
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static boolean isMobileNumber(String phone) {
        return isPhoneNumber(phone);
    }
}
