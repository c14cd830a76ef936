/*
 * Runs the analytics upload on a timer: one lazily created instance asks AnalyticInserter to
 * upload a batch every configured number of seconds on a single background thread. Batch size and
 * interval are read from ConfigManager once, when the instance is built, so later config changes
 * do not reach it. start and stop guard the executor with the class lock. stop drops the executor
 * so that a later start builds a new one.
 */
package com.dradatro.topsdk.data.executor;

import android.util.Log;

import com.dradatro.topsdk.data.config.ConfigManager;
import com.dradatro.topsdk.data.room.analytic.AnalyticInserter;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class AnalyticScheduler {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile AnalyticScheduler instance = null;
    private final int batchSize;
    private ScheduledExecutorService executor;
    private final int intervalSeconds;
    private final Runnable uploadTask;

    private AnalyticScheduler() {
        this.batchSize = ConfigManager.getAnalyticBatchSize();
        this.intervalSeconds = ConfigManager.getAnalyticIntervalSeconds();
        this.uploadTask = new Runnable() {
            @Override
            public void run() {
                // Exceptions are caught inside the task because a periodic task that throws is
                // never run again by its executor.
                try {
                    Log.i("Analytic", "数据定时器自动上传触发");
                    AnalyticInserter.uploadBatch(batchSize);
                    Log.i("Analytic", "数据定时器自动上传结束");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor = Executors.newScheduledThreadPool(1);
    }

    public final void start() {
        try {
            synchronized (AnalyticScheduler.class) {
                if (executor == null) {
                    executor = Executors.newScheduledThreadPool(1);
                }
                // The zero initial delay makes the first upload run at once. Each call adds
                // another schedule to the current executor, so two starts without a stop in
                // between upload on two timers. An interval of zero or less makes
                // scheduleAtFixedRate throw, and that is caught and only printed.
                executor.scheduleAtFixedRate(uploadTask, 0, intervalSeconds, TimeUnit.SECONDS);
                Log.i("Analytic", "数据定时器启动");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void stop() {
        try {
            // The unlocked check skips the lock when already stopped. The check is repeated under
            // the lock because another thread may have stopped the executor meanwhile.
            if (executor != null) {
                synchronized (AnalyticScheduler.class) {
                    if (executor != null && !executor.isShutdown()) {
                        // shutdown lets an upload in progress finish but cancels pending periodic
                        // runs. Nulling the field is what lets start create a fresh executor.
                        executor.shutdown();
                        executor = null;
                        Log.i("Analytic", "数据定时器关闭");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AnalyticScheduler getInstance() {
        if (instance == null) {
            synchronized (AnalyticScheduler.class) {
                if (instance == null) {
                    instance = new AnalyticScheduler();
                }
            }
        }
        return instance;
    }
}
