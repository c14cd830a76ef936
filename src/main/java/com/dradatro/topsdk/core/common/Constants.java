/*
 * Mutable state shared by the whole process across the SDK; channelId is read from the app's
 * top_channel_id setting during init and stays empty until then.
 */
package com.dradatro.topsdk.core.common;

public final class Constants {
    /** True from a successful login until the user data is cleared. */
    public static volatile boolean logged = false;
    /** Names this run of the SDK in the pay logs; set at init. */
    public static String traceId = "";
    public static String channelId = "";

    private Constants() {
    }
}
