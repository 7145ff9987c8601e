/*
 * Forwards both screen-size calls unchanged to ScreenUtils, so both return the display metrics'
 * pixel sizes.
 */
package com.dalnera.xiaobao.utils;

import android.content.Context;

/**
 * Another name for {@link ScreenUtils}.
 */
public class SizeUtils {

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }
}
