/*
 * Shared helpers for the SDK tests. One PublisherServer is started lazily on its default port and
 * kept in a static field across tests until stopServer. Reflection nulls the static instance
 * fields of the SDK's singletons so that the next getInstance builds them afresh. Capture is a
 * callback that keeps its answer and waits for it while pumping the main looper, and offMain runs
 * work on a new thread. resetSdk always clears the data singletons along with the core ones.
 */
package com.dradatro.topsdk;

import com.dradatro.topsdk.server.PublisherServer;

import com.alnedex.networking.Wait;
import com.dradatro.topsdk.core.bean.TOPError;
import com.dradatro.topsdk.core.listener.TOPCallback;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * What the tests share: the server stand-in on the port the resources name, and a fresh start of
 * the SDK's process-wide singletons for each test (Robolectric gives each test a new Application).
 */
public final class TestHost {
    public static PublisherServer server;

    private TestHost() {
    }

    public static PublisherServer server() throws Exception {
        // Because the field is static, later calls reuse the same server, even from other test
        // classes. After stopServer the next call starts a new one.
        if (server == null) {
            server = PublisherServer.start(PublisherServer.DEFAULT_PORT);
        }
        return server;
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public static void reset(String... classNames) throws Exception {
        for (String name : classNames) {
            // Each named class must declare a field called instance. A wrong class name throws
            // ClassNotFoundException, and a missing field throws NoSuchFieldException.
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    public static void resetData() throws Exception {
        reset("com.dradatro.topsdk.data.manager.AnalyticsManager",
                "com.dradatro.topsdk.data.room.analytic.AnalyticDatabase",
                "com.dradatro.topsdk.data.room.log.LogDatabase");
        // An upload whose answer was queued on an earlier test's main looper never ends.
        for (String name : new String[]{"com.dradatro.topsdk.data.room.analytic.AnalyticInserter", "com.dradatro.topsdk.data.room.log.LogInserter"}) {
            // The cast below requires the field to be a static AtomicBoolean; clearing it lets the
            // next upload start.
            Field uploading = Class.forName(name).getDeclaredField("uploading");
            uploading.setAccessible(true);
            ((AtomicBoolean) uploading.get(null)).set(false);
        }
    }

    public static void resetSdk() throws Exception {
        resetData();
        reset("com.dradatro.topsdk.core.TOPInitManager",
                "com.dradatro.topsdk.core.plugin.TOPPayPluginFactory",
                "com.dradatro.topsdk.core.room.TOPPayDBManager");
    }

    /** A callback that keeps its answer. */
    public static final class Capture<T> implements TOPCallback<T> {
        public T data;
        public TOPError error;
        public boolean done;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFailed(TOPError error) {
            this.error = error;
            done = true;
        }

        public Capture<T> await() {
            Wait.until(() -> done);
            return this;
        }

        public int code() {
            // Waits first, then answers 0 on success or the error's code on failure, e.g. 7211 for
            // a call made before init.
            return await().error == null ? 0 : error.getCode();
        }
    }

    /** Room refuses queries on the main thread, where the tests run. */
    public static <T> T offMain(Callable<T> work) throws Exception {
        // get blocks the test thread until the work ends and rethrows any failure wrapped in
        // ExecutionException. The main looper isn't pumped while it waits, so the work must not
        // wait on main-thread callbacks.
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        return task.get();
    }
}
