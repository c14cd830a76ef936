// Stand-in for Firebase Analytics, which no registry here serves: it keeps no data and sends
// nothing; each event and its parameters, and each user id, are written to the log (tag
// "FirebaseAnalytics").
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public final class FirebaseAnalytics {
    public static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Takes any name and any parameters, with none of the real SDK's checks on name length or
     * reserved prefixes.
     */
    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "event " + name + " " + describe(params));
    }

    /**
     * A null id is logged as the text null, while the real SDK takes null as clearing the id.
     */
    public void setUserId(String id) {
        Log.i(TAG, "userId " + id);
    }

    private static String describe(Bundle bundle) {
        if (bundle == null) {
            return "{}";
        }
        StringBuilder text = new StringBuilder("{");
        for (String key : new TreeSet<>(bundle.keySet())) {
            Object value = bundle.get(key);
            text.append(text.length() > 1 ? ", " : "").append(key).append('=');
            if (value instanceof Object[]) {
                StringBuilder items = new StringBuilder();
                for (Object item : (Object[]) value) {
                    items.append(item instanceof Bundle ? describe((Bundle) item) : String.valueOf(item));
                }
                text.append('[').append(items).append(']');
            } else {
                text.append(value);
            }
        }
        return text.append('}').toString();
    }

    public static final class Event {
        public static final String TUTORIAL_BEGIN = "tutorial_begin";
        public static final String TUTORIAL_COMPLETE = "tutorial_complete";
        public static final String LEVEL_START = "level_start";
        public static final String LEVEL_END = "level_end";
        public static final String LEVEL_UP = "level_up";
        public static final String LOGIN = "login";
        public static final String SIGN_UP = "sign_up";
        public static final String PURCHASE = "purchase";
        public static final String SPEND_VIRTUAL_CURRENCY = "spend_virtual_currency";
        public static final String EARN_VIRTUAL_CURRENCY = "earn_virtual_currency";
        public static final String SHARE = "share";
        public static final String UNLOCK_ACHIEVEMENT = "unlock_achievement";
    }

    public static final class Param {
        public static final String SUCCESS = "success";
        public static final String LEVEL = "level";
        public static final String LEVEL_NAME = "level_name";
        public static final String CHARACTER = "character";
        public static final String METHOD = "method";
        public static final String VALUE = "value";
        public static final String CURRENCY = "currency";
        public static final String TRANSACTION_ID = "transaction_id";
        public static final String ITEMS = "items";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String QUANTITY = "quantity";
        public static final String VIRTUAL_CURRENCY_NAME = "virtual_currency_name";
        public static final String CONTENT_TYPE = "content_type";
        public static final String ACHIEVEMENT_ID = "achievement_id";
    }
}
