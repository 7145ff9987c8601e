/*
 * Every start method ends in either startActivity(Context, Intent) or startActivityForResult, and
 * the others are only other names for these two. A context that is not an Activity has no task of
 * its own to start into, so the new-task flag is added. Starting for a result needs an Activity,
 * which is the one that receives the result.
 */
package com.dalnera.xiaobao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts screens; a context that is not an Activity starts them in a new task.
 */
public class ActivityLauncher {

    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // The flag is added to the caller's Intent object, so it stays set if that Intent is
            // used again.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, new Intent(context, cls));
    }

    public static void start(Context context, Intent intent) {
        startActivity(context, intent);
    }

    public static void launch(Context context, Intent intent) {
        startActivity(context, intent);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Activity activity, Intent intent, int requestCode) {
        startActivityForResult(activity, intent, requestCode);
    }

    public static void launchForResult(Activity activity, Intent intent, int requestCode) {
        startActivityForResult(activity, intent, requestCode);
    }
}
