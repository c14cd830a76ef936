/*
 * The data SDK's single shared background thread, used for batch uploads and for deleting rows
 * once a batch is accepted.
 */
package com.dradatro.topsdk.data.queue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread; work runs in the order it was queued.
 */
public final class QueuedWork {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "QueuedWork");
        // A daemon thread, so it never keeps the process from exiting, even with jobs still
        // queued.
        thread.setDaemon(true);
        return thread;
    });

    private QueuedWork() {
    }

    public static void runSingleInBack(Runnable runnable) {
        executor.execute(runnable);
    }
}
