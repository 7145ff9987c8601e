/*
 * Starts Fresco when the process creates the Application. Also holds one process-wide map through
 * which screens hand objects to each other; the map is lost when the process ends.
 */
package com.dalnera.xiaobao.application;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: starts the image library, and keeps the values that screens hand on to each other.
 */
public class IdentifyApplication extends Application {

    public static final String LOG_TAG = "xiaobao";

    /**
     * A plain HashMap with no synchronisation. getValue returns null both for an absent key and
     * for a key stored with null.
     */
    private static final Map<String, Object> values = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }

    public static Object getValue(String key) {
        return values.get(key);
    }

    public static void putValue(String key, Object value) {
        values.put(key, value);
    }

    /**
     * Same effect as putValue.
     */
    public static void setValue(String key, Object value) {
        putValue(key, value);
    }

    public static void removeValue(String key) {
        values.remove(key);
    }
}
