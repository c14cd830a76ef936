/*
 * Builds the app-level fields that go into every analytic upload and keeps them in one static
 * object. baseEventData(Context) collects the app key, channel id, dsp space id, package name and
 * version name. getBaseEventData hands out a copy of that object with the current uid added. Until
 * the collecting call has run, the copy holds only the uid.
 */
package com.dradatro.topsdk.data.util;

import android.content.Context;

import com.dradatro.topsdk.data.common.BasicConstants;
import com.dradatro.topsdk.data.manager.AnalyticsManager;

import org.json.JSONObject;

/**
 * The app's part of every analytic upload, collected once at init.
 */
public final class AnalyticsParamUtils {
    private static JSONObject baseEventData = new JSONObject();

    private AnalyticsParamUtils() {
    }

    public static void baseEventData(Context context) throws Exception {
        JSONObject data = new JSONObject();
        data.put("appKey", AnalyticsManager.getInstance().getAppKey());
        data.put("channelId", BasicConstants.channelId);
        data.put("dspSpaceId", BasicConstants.dspSpaceId);
        data.put("packageName", context.getPackageName());
        data.put("versionName", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        // The shared object is replaced only after every put has succeeded. If getPackageInfo
        // throws NameNotFoundException, the previous data stays in place.
        baseEventData = data;
    }

    /**
     * With the uid of the moment, which a login sets.
     */
    public static JSONObject getBaseEventData() throws Exception {
        // The round trip through toString builds a new object, so putting uid here never changes
        // the shared one. Each upload therefore sees the uid as it is at the moment of the call.
        return new JSONObject(baseEventData.toString()).put("uid", BasicConstants.uid);
    }
}
