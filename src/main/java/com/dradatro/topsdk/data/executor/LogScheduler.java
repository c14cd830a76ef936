/*
 * Uploads stored logs on a timer: a single lazily built instance calls LogInserter to upload one
 * batch per configured interval on one background thread. The batch size and interval come from
 * ConfigManager only at construction and stay fixed afterwards. start and stop share the class
 * lock around the executor, and a stop followed by start recreates it.
 */
package com.dradatro.topsdk.data.executor;

import android.util.Log;

import com.dradatro.topsdk.data.config.ConfigManager;
import com.dradatro.topsdk.data.room.log.LogInserter;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class LogScheduler {
    /**
     * Volatile so that the unsynchronized first read in getInstance sees a fully built scheduler.
     */
    private static volatile LogScheduler instance = null;
    private final int batchSize;
    private ScheduledExecutorService executor;
    private final int intervalSeconds;
    private final Runnable uploadTask;

    private LogScheduler() {
        this.batchSize = ConfigManager.getLogBatchSize();
        this.intervalSeconds = ConfigManager.getLogIntervalSeconds();
        this.uploadTask = new Runnable() {
            @Override
            public void run() {
                // Catching here keeps the timer alive, since a periodic task that throws is
                // cancelled by the executor.
                try {
                    Log.i("Log", "日志定时器上传触发");
                    LogInserter.uploadBatch(batchSize);
                    Log.i("Log", "日志定时器上传结束");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor = Executors.newScheduledThreadPool(1);
    }

    public final void start() {
        try {
            synchronized (LogScheduler.class) {
                if (executor == null) {
                    executor = Executors.newScheduledThreadPool(1);
                }
                // The first upload runs immediately. Repeated starts without a stop stack extra
                // schedules on the same thread. A non-positive interval throws
                // IllegalArgumentException, which the catch below only prints.
                executor.scheduleAtFixedRate(uploadTask, 0, intervalSeconds, TimeUnit.SECONDS);
                Log.i("Log", "日志定时器启动");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void stop() {
        try {
            if (executor != null) {
                synchronized (LogScheduler.class) {
                    if (executor != null && !executor.isShutdown()) {
                        // Periodic runs not yet started are cancelled while a running upload
                        // completes. The field is cleared so start knows to build a new executor.
                        executor.shutdown();
                        executor = null;
                        Log.i("Log", "日志定时器关闭");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static LogScheduler getInstance() {
        if (instance == null) {
            synchronized (LogScheduler.class) {
                if (instance == null) {
                    instance = new LogScheduler();
                }
            }
        }
        return instance;
    }
}
