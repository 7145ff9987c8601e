/*
 * Asks only for camera and storage permissions not yet granted, all under one request code.
 * missing filters a list down to the refused permissions, and request asks for just those. After
 * the user answers, the two handle methods check again and show a toast if any remain refused.
 * They read the live permission state rather than the answer's grant results.
 */
package com.dalnera.xiaobao.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions for pictures: storage, and the camera for taking them. Requests use code
 * 102, which the screens pass back here from onRequestPermissionsResult.
 */
public class PermissionUtils {

    /**
     * Shared by both requests, so the code alone cannot tell which set was asked for.
     */
    public static final int REQUEST_CODE = 102;

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] CAMERA_AND_STORAGE = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Keeps the input order. For example, with storage granted, CAMERA_AND_STORAGE gives {CAMERA}.
     */
    private static String[] missing(Activity activity, String[] permissions) {
        List<String> result = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                result.add(permission);
            }
        }
        return result.toArray(new String[result.size()]);
    }

    private static void request(Activity activity, String[] permissions) {
        String[] missing = missing(activity, permissions);
        // Nothing is asked when all are granted, so onRequestPermissionsResult is not called in
        // that case.
        if (missing.length > 0) {
            ActivityCompat.requestPermissions(activity, missing, REQUEST_CODE);
        }
    }

    public static void checkStoragePermission(Activity activity) {
        request(activity, STORAGE);
    }

    public static void requestPermissions(Activity activity) {
        request(activity, CAMERA_AND_STORAGE);
    }

    /** After the user answered: tells them when something is still refused. */
    public static void handleRequestResult(Activity activity) {
        // Checks only storage, so a refused camera gives no toast here.
        if (missing(activity, STORAGE).length > 0) {
            ToastUtils.showToast(activity, "未授予存储权限，图片将无法保存");
        }
    }

    public static void handlePermissionResult(Activity activity) {
        // The toast shows when either the camera or storage is still refused.
        if (missing(activity, CAMERA_AND_STORAGE).length > 0) {
            ToastUtils.showToast(activity, "无法打开摄像头，请授予相关权限");
        }
    }
}
