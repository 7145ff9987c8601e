/*
 * Reports custom events to MobclickAgent under the enum constant's name, so renaming a constant
 * changes the reported event id. Screen tracking pairs onResume with onPause: each marks a page
 * named after the activity's simple class name and then forwards the session call for the
 * activity. Most other methods are other names for these. onPageStart and onPageEnd track pages
 * inside a screen under a caller-chosen name, and a start and its end need the same name to pair
 * up.
 */
package com.dalnera.xiaobao.utils;

import android.app.Activity;
import android.content.Context;

import com.dalnera.xiaobao.constant.EventEnum;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Event and page statistics, reported to Umeng under the event's enum name.
 */
public class AnalyticsUtils {

    public static void onEvent(Context context, EventEnum event) {
        // For example, a constant LOGIN is reported as "LOGIN".
        MobclickAgent.onEvent(context, event.name());
    }

    public static void onEvent(Context context, EventEnum event, Map<String, String> params) {
        MobclickAgent.onEvent(context, event.name(), params);
    }

    /** value is counted with the event, e.g. a duration. */
    public static void onEvent(Context context, EventEnum event, Map<String, String> params, int value) {
        // The counted value goes through onEventValue rather than onEvent, with the same
        // parameters.
        MobclickAgent.onEventValue(context, event.name(), params, value);
    }

    public static void onEventWithParams(Context context, EventEnum event, Map<String, String> params) {
        onEvent(context, event, params);
    }

    public static void recordEvent(Context context, EventEnum event, Map<String, String> params) {
        onEvent(context, event, params);
    }

    public static void trackEvent(Context context, EventEnum event) {
        onEvent(context, event);
    }

    public static void trackEvent(Context context, EventEnum event, Map<String, String> params) {
        onEvent(context, event, params);
    }

    /** A screen comes to the front: its page (the class name) starts and the session resumes. */
    public static void onResume(Activity activity) {
        // The page starts before the session resumes, and in onPause the page ends before the
        // session pauses, so each page lies inside its session.
        MobclickAgent.onPageStart(activity.getClass().getSimpleName());
        MobclickAgent.onResume(activity);
    }

    public static void onPause(Activity activity) {
        MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
        MobclickAgent.onPause(activity);
    }

    public static void onPageResume(Activity activity) {
        onResume(activity);
    }

    public static void onPagePause(Activity activity) {
        onPause(activity);
    }

    public static void onResumePage(Activity activity) {
        onResume(activity);
    }

    public static void onPausePage(Activity activity) {
        onPause(activity);
    }

    public static void trackResume(Activity activity) {
        onResume(activity);
    }

    public static void trackPause(Activity activity) {
        onPause(activity);
    }

    /**
     * Only the resume half; the matching pause still needs onPause or one of its other names.
     */
    public static void trackActivity(Activity activity) {
        onResume(activity);
    }

    /** A page inside a screen (a fragment). */
    public static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }
}
