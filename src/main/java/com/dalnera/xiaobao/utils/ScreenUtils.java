/*
 * Reads sizes from the context's display metrics and converts dp to pixels with those metrics'
 * density.
 */
package com.dalnera.xiaobao.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Screen size in pixels, and dp to pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float dpToPx(Resources resources, float dp) {
        // Multiplies dp by density: 16 dp on a 3.0 density screen gives 48.0 px. The float is not
        // rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
