/*
 * Mutable statics shared across the SDK; CommonHeaderInterceptor sends all three values as headers
 * on every request.
 */
package com.dradatro.topsdk.data.common;

public final class BasicConstants {
    public static String channelId = "";
    public static String dspSpaceId = "";
    /**
     * The logged-in user's id, set when a login succeeds.
     */
    public static String uid = "";

    private BasicConstants() {
    }
}
