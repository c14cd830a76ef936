/*
 * Keeps the logged-in user and the device guest id in one private SharedPreferences file. saveUser
 * writes the user after login, and the getters read it back with empty or false defaults.
 * clearSpUserData drops the user keys but keeps guestId.
 */
package com.dradatro.topsdk.api.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradatro.topsdk.api.bean.TOPUserInfo;
import com.dradatro.topsdk.core.common.Constants;

import java.util.UUID;

/**
 * The stored login. The device's guest id outlives a logout, so the guest comes back as the same
 * user.
 */
public final class TOPSPUtils {
    private static final String NAME = "top_sdk";

    private TOPSPUtils() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveUser(Context context, TOPUserInfo user) {
        sp(context).edit()
                .putString("userId", user.getUserId())
                .putString("userName", user.getUserName())
                .putBoolean("guest", user.isGuest())
                .putString("token", user.getToken())
                .apply();
    }

    public static boolean isLogin(Context context) {
        // A user counts as logged in when the stored token is non-empty; once clearSpUserData
        // removes the key, the empty default makes this false.
        return !getToken(context).isEmpty();
    }

    public static String getToken(Context context) {
        return sp(context).getString("token", "");
    }

    public static String getAppUserId(Context context) {
        return sp(context).getString("userId", "");
    }

    public static String getUserName(Context context) {
        return sp(context).getString("userName", "");
    }

    public static boolean isGuest(Context context) {
        return sp(context).getBoolean("guest", false);
    }

    public static String getGuestId(Context context) {
        String guestId = sp(context).getString("guestId", "");
        // The first call makes a random UUID and stores it, and every later call returns that same
        // id. apply writes to disk later, but the next read already sees the value in memory.
        if (guestId.isEmpty()) {
            guestId = UUID.randomUUID().toString();
            sp(context).edit().putString("guestId", guestId).apply();
        }
        return guestId;
    }

    /**
     * Forgets the logged-in user.
     */
    public static void clearSpUserData(Context context) {
        sp(context).edit().remove("userId").remove("userName").remove("guest").remove("token").apply();
        // Resets the shared logged flag too, so the flag and the stored data agree that nobody is
        // logged in.
        Constants.logged = false;
    }
}
