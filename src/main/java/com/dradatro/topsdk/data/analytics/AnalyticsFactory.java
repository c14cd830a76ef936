/*
 * An eagerly built singleton whose handler list is fixed when the class loads, with Facebook first
 * and then Firebase; callers iterate it in that order.
 */
package com.dradatro.topsdk.data.analytics;

import com.dradatro.topsdk.facebook.data.handler.FacebookDataHandler;
import com.dradatro.topsdk.firebase.handler.FirebaseHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The analytics handlers the app ships: Facebook and Firebase.
 */
public final class AnalyticsFactory {
    private static final AnalyticsFactory instance = new AnalyticsFactory();
    private final List<IAnalyticsHandler> analytics = new ArrayList<>();

    private AnalyticsFactory() {
        analytics.add(new FacebookDataHandler());
        analytics.add(new FirebaseHandler());
    }

    public static AnalyticsFactory getInstance() {
        return instance;
    }

    /**
     * The returned view is read-only, so callers cannot add or remove handlers, though the handler
     * objects themselves are shared.
     */
    public List<IAnalyticsHandler> getAllAnalytics() {
        return Collections.unmodifiableList(analytics);
    }
}
