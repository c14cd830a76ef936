package com.alnedex.networking.core;

import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;

public final class Core {
    private static final Core instance = new Core();
    private final ExecutorSupplier executorSupplier = new ExecutorSupplier();

    private Core() {
    }

    public static Core getInstance() {
        return instance;
    }

    public ExecutorSupplier getExecutorSupplier() {
        return executorSupplier;
    }

    /**
     * Sizes the network pool for the active network (null when there is none).
     */
    public void adjustThreadCount(NetworkInfo networkInfo) {
        executorSupplier.networkExecutor.adjustThreadCount(networkInfo);
    }

    public static final class ExecutorSupplier {
        private final ANExecutor networkExecutor = new ANExecutor(3, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "AndroidNetworking");
                thread.setDaemon(true);
                return thread;
            }
        });
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final Executor mainThreadExecutor = new Executor() {
            @Override
            public void execute(Runnable runnable) {
                mainHandler.post(runnable);
            }
        };

        public ANExecutor forNetworkTasks() {
            return networkExecutor;
        }

        public Executor forMainThreadTasks() {
            return mainThreadExecutor;
        }
    }
}
