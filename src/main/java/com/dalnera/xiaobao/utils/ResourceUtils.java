package com.dalnera.xiaobao.utils;

import android.content.Context;
import android.net.Uri;

/**
 * A Uri for an app drawable that image views taking Uris (Fresco's res scheme) can show.
 */
public class ResourceUtils {

    public static Uri getResourceUri(Context context, int resId) {
        return Uri.parse("res://" + context.getPackageName() + "/" + resId);
    }
}
