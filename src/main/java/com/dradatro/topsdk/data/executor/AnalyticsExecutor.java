/*
 * A singleton whose start queues one job on the shared QueuedWork thread. The job uploads one
 * analytic batch and then one log batch, each sized from the config's current values.
 */
package com.dradatro.topsdk.data.executor;

import com.dradatro.topsdk.data.config.ConfigManager;
import com.dradatro.topsdk.data.queue.QueuedWork;
import com.dradatro.topsdk.data.room.analytic.AnalyticInserter;
import com.dradatro.topsdk.data.room.log.LogInserter;

/**
 * Started once the config is settled: uploads one batch of stored analytics and logs at once, with
 * the batch sizes of the config just loaded.
 */
public final class AnalyticsExecutor {
    private static final AnalyticsExecutor instance = new AnalyticsExecutor();

    private AnalyticsExecutor() {
    }

    public static AnalyticsExecutor getInstance() {
        return instance;
    }

    public void start() {
        QueuedWork.runSingleInBack(new Runnable() {
            @Override
            public void run() {
                // Both uploads share one try, so an exception in the analytic batch skips the log
                // batch for that run; the exception is only printed.
                try {
                    AnalyticInserter.uploadBatch(ConfigManager.getAnalyticBatchSize());
                    LogInserter.uploadBatch(ConfigManager.getLogBatchSize());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
