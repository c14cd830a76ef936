/*
 * Thin wrapper on android.util.Log under one tag, gated by a flag that
 * TOPInitManager.setDebugEnabled switches.
 */
package com.dradatro.topsdk.core.debug;

import android.util.Log;

/**
 * Errors are always logged; v and d only with debug on.
 */
public final class TOPLog {
    private static final String TAG = "TOPSDK";
    private static volatile boolean debug = false;

    private TOPLog() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void v(String msg) {
        if (debug) {
            Log.v(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        // String.valueOf logs a null message as the text "null".
        Log.e(TAG, String.valueOf(msg));
    }
}
