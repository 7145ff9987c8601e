package com.dalnera.xiaobao.utils;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * An id of this device for the server, from its ANDROID_ID.
 */
public class DeviceUtil {

    public static String getUUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes()).toString();
    }
}
