/*
 * Reads the channel settings from app resources into static fields. load must run first, as
 * TOPInitManager.init does; until then the payment list is empty and logoutToast is false.
 */
package com.dradatro.topsdk.core.config;

import android.content.Context;

import com.dradatro.topsdk.api.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The channel's settings shipped with the app (res/values/config.xml): the payment methods in order
 * of preference, and whether a guest's logout shows the bind hint.
 */
public final class TOPStaticChannelConfig {
    private static List<String> payment = new ArrayList<>();
    private static boolean logoutToast;

    private TOPStaticChannelConfig() {
    }

    public static void load(Context context) {
        // Copied into a modifiable list, and getPayment returns that same list, so a caller's
        // changes are seen everywhere.
        payment = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.top_payment)));
        logoutToast = context.getResources().getBoolean(R.bool.top_logout_toast);
    }

    public static List<String> getPayment() {
        return payment;
    }

    public static boolean isLogoutToast() {
        return logoutToast;
    }
}
