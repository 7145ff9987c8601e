package com.dalnera.xiaobao.utils;

import android.os.Build;

import java.util.UUID;

/**
 * An id of this kind of device, from its build properties (no Context needed).
 */
public class DeviceUtils {

    public static String getDeviceId() {
        String build = StringUtils.concat(Build.BOARD, Build.BRAND, Build.DEVICE, Build.HARDWARE,
                Build.MANUFACTURER, Build.MODEL, Build.PRODUCT);
        return UUID.nameUUIDFromBytes(build.getBytes()).toString();
    }
}
