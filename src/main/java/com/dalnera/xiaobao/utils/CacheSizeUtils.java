/*
 * getCacheSize adds up the sizes of all files, recursively, under the internal and external cache
 * folders and formats the total in steps of 1024. clearCache deletes everything inside both
 * folders but keeps the folders themselves. A null external folder, as when no external storage is
 * available, counts as empty in both.
 */
package com.dalnera.xiaobao.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders (internal and external).
 */
public class CacheSizeUtils {

    /** e.g. "0K", "12.50K", "3.20M", "1.05G". */
    public static String getCacheSize(Context context) throws Exception {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        // For example, 3,355,443 bytes is 3276.8 K, which is at least 1024, so the result becomes
        // 3.20M.
        double kb = size / 1024.0;
        // Anything under 1024 bytes, including an empty cache, shows as "0K".
        if (kb < 1) {
            return "0K";
        }
        if (kb < 1024) {
            // Locale.US keeps the decimal point a dot whatever the device language.
            return String.format(Locale.US, "%.2fK", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fM", mb);
        }
        return String.format(Locale.US, "%.2fG", mb / 1024);
    }

    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        // Covers the null external folder as well as a path that no longer exists.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null when the folder cannot be read; that folder then counts as zero.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because File.delete removes only empty folders; for a
            // plain file, listFiles returns null and the recursion stops at once. The results of
            // delete are not checked.
            deleteContents(child);
            child.delete();
        }
    }
}
