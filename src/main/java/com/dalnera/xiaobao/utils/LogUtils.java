package com.dalnera.xiaobao.utils;

import android.content.Context;
import android.util.Log;

/**
 * Logging with the message joined from its parts.
 */
public class LogUtils {

    public static void e(Context context, String tag, Object... parts) {
        Log.e(tag, StringUtils.concat(parts));
    }
}
