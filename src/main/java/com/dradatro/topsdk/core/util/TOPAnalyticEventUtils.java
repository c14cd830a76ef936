/*
 * A static bridge from the core SDK to the data SDK's analytic scheduler, used here only to stop
 * it.
 */
package com.dradatro.topsdk.core.util;

import com.dradatro.topsdk.data.executor.AnalyticScheduler;

public final class TOPAnalyticEventUtils {
    private TOPAnalyticEventUtils() {
    }

    /**
     * Stops the data SDK's analytic upload timer.
     */
    public static void destroyTimer() {
        AnalyticScheduler.getInstance().stop();
    }
}
