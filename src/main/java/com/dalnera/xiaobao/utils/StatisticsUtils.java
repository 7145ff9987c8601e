/*
 * Forwards events and each activity's resume and pause unchanged to AnalyticsUtils. It keeps no
 * state of its own, so calls here and there are interchangeable.
 */
package com.dalnera.xiaobao.utils;

import android.app.Activity;
import android.content.Context;

import com.dalnera.xiaobao.constant.EventEnum;

/**
 * Another name for {@link AnalyticsUtils}.
 */
public class StatisticsUtils {

    public static void onEvent(Context context, EventEnum event) {
        AnalyticsUtils.onEvent(context, event);
    }

    public static void onResume(Activity activity) {
        AnalyticsUtils.onResume(activity);
    }

    public static void onPause(Activity activity) {
        AnalyticsUtils.onPause(activity);
    }
}
