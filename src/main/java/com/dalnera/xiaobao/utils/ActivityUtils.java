/*
 * jump is one more name for ActivityLauncher.startActivity, including its new-task rule for
 * contexts that are not an Activity.
 */
package com.dalnera.xiaobao.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Another name for {@link ActivityLauncher}.
 */
public class ActivityUtils {

    public static void jump(Context context, Intent intent) {
        ActivityLauncher.startActivity(context, intent);
    }
}
