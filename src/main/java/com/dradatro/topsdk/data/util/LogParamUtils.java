/*
 * Collects the device fields once into a static object that getAppDeviceInfo returns: package
 * name, brand, model, OS release and API level. Before appDeviceInfo(Context) runs, that object is
 * empty.
 */
package com.dradatro.topsdk.data.util;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

/**
 * The device's part of every log upload, collected once at init.
 */
public final class LogParamUtils {
    private static JSONObject appDeviceInfo = new JSONObject();

    private LogParamUtils() {
    }

    public static void appDeviceInfo(Context context) throws Exception {
        JSONObject info = new JSONObject();
        info.put("packageName", context.getPackageName());
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("sdkInt", Build.VERSION.SDK_INT);
        appDeviceInfo = info;
    }

    public static JSONObject getAppDeviceInfo() {
        // Returns the shared object itself, not a copy, so whatever a caller puts into it shows up
        // in every later read.
        return appDeviceInfo;
    }
}
