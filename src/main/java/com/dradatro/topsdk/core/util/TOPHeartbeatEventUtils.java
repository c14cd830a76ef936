/*
 * start and destroyTimer share the static timer under the class lock. start does nothing while a
 * timer exists, and destroyTimer clears the field so that a later start creates a new one.
 */
package com.dradatro.topsdk.core.util;

import com.dradatro.topsdk.data.common.BasicConstants;
import com.dradatro.topsdk.data.manager.AnalyticsManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * While a user is logged in, stores a "heartbeat" analytic event every minute; the data SDK uploads
 * it with the other events.
 */
public final class TOPHeartbeatEventUtils {
    /**
     * The period between heartbeats; the first one is stored at once, with a delay of 0.
     */
    private static final int INTERVAL_SECONDS = 60;
    private static ScheduledExecutorService timer;

    private TOPHeartbeatEventUtils() {
    }

    public static synchronized void start() {
        if (timer != null) {
            return;
        }
        timer = Executors.newSingleThreadScheduledExecutor();
        timer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // uid is read on every run, so a change of user shows up in the next heartbeat.
                AnalyticsManager.insertAnalytic("heartbeat", "{\"uid\":\"" + BasicConstants.uid + "\"}");
            }
        }, 0, INTERVAL_SECONDS, TimeUnit.SECONDS);
    }

    public static synchronized void destroyTimer() {
        if (timer != null) {
            // shutdown stops further scheduled runs, while a run already in progress finishes.
            timer.shutdown();
            timer = null;
        }
    }
}
