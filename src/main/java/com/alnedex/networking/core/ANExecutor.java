/*
 * Runs request tasks on a fixed-size thread pool whose queue orders work by request priority and
 * then by sequence number, and resizes that pool to suit the current network connection. Tasks
 * enter through submit, which wraps each RequestTask in a comparable future so the priority queue
 * can sort it. adjustThreadCount takes the latest NetworkInfo and picks a thread count from the
 * connection type and mobile subtype.
 */
package com.alnedex.networking.core;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alnedex.networking.common.Priority;
import com.alnedex.networking.internal.RequestTask;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ANExecutor extends ThreadPoolExecutor {

    /**
     * Used when there is no connection, when the connection is neither connected nor connecting,
     * for an unlisted connection type, and for an unlisted mobile subtype.
     */
    private final static int DEFAULT_THREAD_COUNT = 3;

    ANExecutor(int maxNumThreads, ThreadFactory threadFactory) {
        // Core and maximum start equal and the queue is unbounded, so the pool never grows past
        // the core size by itself; extra tasks wait in the queue.
        super(maxNumThreads, maxNumThreads, 0, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(), threadFactory);
    }

    private void setThreadCount(int threadCount) {
        // Raising the maximum first keeps the core size from ever exceeding the maximum between
        // calls: going from 3 to 1 sets max 3, core 1, then max 1; going from 3 to 4 sets max 4
        // before core becomes 4.
        setMaximumPoolSize(Math.max(threadCount, getMaximumPoolSize()));
        setCorePoolSize(threadCount);
        setMaximumPoolSize(threadCount);
    }

    void adjustThreadCount(NetworkInfo networkInfo) {
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            setThreadCount(DEFAULT_THREAD_COUNT);
            return;
        }
        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_WIMAX:
            case ConnectivityManager.TYPE_ETHERNET:
                setThreadCount(4);
                break;
            case ConnectivityManager.TYPE_MOBILE:
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        setThreadCount(3);
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        setThreadCount(2);
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        setThreadCount(1);
                        break;
                    default:
                        setThreadCount(DEFAULT_THREAD_COUNT);
                        break;
                }
                break;
            default:
                setThreadCount(DEFAULT_THREAD_COUNT);
                break;
        }
    }

    @Override
    public Future<?> submit(Runnable task) {
        // The cast means only RequestTask instances may be submitted; any other Runnable fails
        // here with ClassCastException.
        AndroidNetworkingFutureTask ftask = new AndroidNetworkingFutureTask((RequestTask) task);
        execute(ftask);
        return ftask;
    }

    private static final class AndroidNetworkingFutureTask extends FutureTask<RequestTask>
            implements Comparable<AndroidNetworkingFutureTask> {
        private final RequestTask requestTask;

        public AndroidNetworkingFutureTask(RequestTask requestTask) {
            super(requestTask, null);
            this.requestTask = requestTask;
        }

        // Higher priority first; equal priorities run in sequence order
        @Override
        public int compareTo(AndroidNetworkingFutureTask other) {
            Priority p1 = requestTask.getPriority();
            Priority p2 = other.requestTask.getPriority();

            // The queue takes the smallest element first, so a negative result runs this task
            // sooner: ordinals 2 and 0 give 0 - 2 = -2, so the higher ordinal goes first; sequence
            // numbers 5 and 7 give -2, so 5 goes first.
            return (p1 == p2 ? requestTask.sequenceNumber - other.requestTask.sequenceNumber : p2.ordinal() - p1.ordinal());
        }
    }
}
