// Stand-in for Umeng analytics (com.umeng.analytics): events and page/lifecycle reports go nowhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Every method has an empty body here, so nothing is recorded or uploaded, unlike the Umeng agent.
 */
public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }
}
