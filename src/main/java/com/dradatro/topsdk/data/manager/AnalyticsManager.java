/*
 * Singleton that sets up the SDK's data layer and runs all background work for events and logs.
 * `init` does the following in order: it keeps the application context and key, reads the channel
 * and DSP space ids from string resources into `BasicConstants`, and builds the networking client.
 * It then loads local config, opens the analytic and log DAOs, and starts a remote config download
 * whose three outcome paths each end by starting `AnalyticsExecutor`. Last, it starts
 * `AnalyticScheduler` and `LogScheduler` and initialises every handler that `AnalyticsFactory`
 * returns. The static insert and download helpers hand their work to `QueuedWork.runSingleInBack`.
 * The DAO getters open databases with the context that `init` stored.
 */
package com.dradatro.topsdk.data.manager;

import android.content.Context;
import android.util.Log;

import com.dradatro.topsdk.data.R;
import com.dradatro.topsdk.data.analytics.AnalyticsFactory;
import com.dradatro.topsdk.data.analytics.IAnalyticsHandler;
import com.dradatro.topsdk.data.common.BasicConstants;
import com.dradatro.topsdk.data.config.ConfigManager;
import com.dradatro.topsdk.data.executor.AnalyticScheduler;
import com.dradatro.topsdk.data.executor.AnalyticsExecutor;
import com.dradatro.topsdk.data.executor.LogScheduler;
import com.dradatro.topsdk.data.net.CommonHeaderInterceptor;
import com.dradatro.topsdk.data.net.FileDownloader;
import com.dradatro.topsdk.data.queue.QueuedWork;
import com.dradatro.topsdk.data.room.analytic.AnalyticDao;
import com.dradatro.topsdk.data.room.analytic.AnalyticDatabase;
import com.dradatro.topsdk.data.room.analytic.AnalyticEntity;
import com.dradatro.topsdk.data.room.analytic.AnalyticInserter;
import com.dradatro.topsdk.data.room.log.LogDao;
import com.dradatro.topsdk.data.room.log.LogDatabase;
import com.dradatro.topsdk.data.room.log.LogEntity;
import com.dradatro.topsdk.data.room.log.LogInserter;
import com.dradatro.topsdk.data.util.AnalyticsParamUtils;
import com.dradatro.topsdk.data.util.LogParamUtils;
import com.alnedex.networking.AndroidNetworking;
import com.alnedex.networking.error.ANError;
import com.alnedex.networking.interceptors.DynamicConnectTimeout;
import com.alnedex.networking.interfaces.DownloadListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

public final class AnalyticsManager {
    /**
     * Volatile so that the double-checked locking in `getInstance` never hands another thread a
     * reference to a half-built instance.
     */
    private static volatile AnalyticsManager instance = null;

    private Context context;

    private String appKey;

    /**
     * Set only as the last step of `init`. If a step there throws outside its own try block, the
     * flag stays false and a later `init` call runs every step again.
     */
    private volatile boolean initialized = false;

    private AnalyticDao analyticDao;

    private LogDao logDao;

    private AnalyticsManager() {
    }

    public static AnalyticsManager getInstance() {
        if (instance == null) {
            synchronized (AnalyticsManager.class) {
                if (instance == null) {
                    instance = new AnalyticsManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取DB
     */
    public final AnalyticDao getAnalyticDao() {
        // Retries the database lookup on every call while the field is still null, for example
        // when the lookup in `init` failed. It uses the context stored by `init`.
        if (analyticDao == null) {
            try {
                analyticDao = AnalyticDatabase.getInstance(context).analyticDao();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return analyticDao;
    }

    /**
     * 获取Application Key
     */
    public final String getAppKey() {
        return appKey;
    }

    /**
     * 获取Context
     */
    public final Context getContext() {
        return context;
    }

    /**
     * 获取DB
     */
    public final LogDao getLogDao() {
        // Same lazy retry as `getAnalyticDao`, but for the log database.
        if (logDao == null) {
            try {
                logDao = LogDatabase.getInstance(context).logDao();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return logDao;
    }

    /**
     * 是否已初始化
     */
    public final synchronized boolean isInitialized() {
        return initialized;
    }

    /**
     * 插入日志记录
     */
    public static void insertLog(final String logName,
                                 final String logData) {
        try {
            // The entity is created and inserted inside the runnable, so the caller only queues
            // the work. The try here covers the call that queues it. A single-element list is
            // built because `LogInserter.insert` takes a list.
            QueuedWork.runSingleInBack(new Runnable() {
                @Override
                public final void run() {
                    List<LogEntity> logs = new ArrayList<LogEntity>();
                    logs.add(new LogEntity(logName, logData));
                    LogInserter.insert(logs);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Init
     */
    public final synchronized void init(Context context, String appKey) {
        // Once `init` has finished, later calls do nothing, so the first context and app key are
        // kept.
        if (!initialized) {
            synchronized (AnalyticsManager.class) {
                // Only the application context is kept, so a passed-in Activity is not held by
                // this long-lived singleton.
                this.context = context.getApplicationContext();
                this.appKey = appKey;

                try {
                    // If the resource is missing, `getString` throws. The exception is printed and
                    // `BasicConstants.channelId` keeps its previous value. The DSP space id below
                    // works the same way.
                    BasicConstants.channelId = this.context.getString(R.string.top_channel_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    BasicConstants.dspSpaceId = this.context.getString(R.string.top_dsp_space_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Interceptors run in the order they are added: the dynamic connect timeout
                    // first, then the common headers.
                    OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                            // 动态连接超时
                            .addInterceptor(new DynamicConnectTimeout())
                            .addInterceptor(new CommonHeaderInterceptor(this.context))
                            .build();
                    /**
                     * Initializing Networking with OkHttpClient
                     */
                    AndroidNetworking.initialize(this.context, okHttpClient, false);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Local config is loaded first, so a config is in place while the remote copy
                // downloads. The download's outer error path loads it again.
                ConfigManager.loadLocalConfig(this.context);

                try {
                    analyticDao = AnalyticDatabase.getInstance(this.context).analyticDao();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    logDao = LogDatabase.getInstance(this.context).logDao();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                /**
                 * 下载CDN配置
                 */
                FileDownloader.getInstance().download(this.context.getFilesDir().getAbsolutePath(), new DownloadListener() {

                    @Override
                    public final void onDownloadComplete() {
                        // The download finished, so `ConfigManager.loadConfig` is asked to load
                        // the remote config. Both of its outcomes start the executor.
                        ConfigManager.loadConfig(context, new DownloadListener() {

                            @Override
                            public final void onDownloadComplete() {
                                Log.i("Log", "CDN加载完成");
                                try {
                                    // The executor is started only after the config attempt ends,
                                    // whether it succeeded or failed.
                                    AnalyticsExecutor.getInstance().start();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public final void onError(ANError anError) {
                                Log.i("Log", "CDN加载未完成0");
                                try {
                                    AnalyticsExecutor.getInstance().start();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public final void onError(ANError anError) {
                        // The download itself failed. Local config is reloaded before the executor
                        // starts, which the inner error path does not do.
                        Log.i("Log", "CDN加载未完成1");
                        ConfigManager.loadLocalConfig(context);
                        try {
                            AnalyticsExecutor.getInstance().start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                try {
                    // Shared event and device data are built once here, after the download is
                    // queued and without waiting for its callbacks.
                    AnalyticsParamUtils.baseEventData(this.context);
                    LogParamUtils.appDeviceInfo(this.context);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Both schedulers start right away, not from the download callbacks, so they may
                // run before the remote config arrives.
                AnalyticScheduler.getInstance().start();

                LogScheduler.getInstance().start();

                try {
                    // The try wraps the whole loop, so a handler that throws skips `init` for
                    // every handler after it in the list.
                    List<IAnalyticsHandler> handlers = AnalyticsFactory.getInstance().getAllAnalytics();
                    for (IAnalyticsHandler handler : handlers) {
                        handler.init(this.context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                initialized = true;
            }
        }
    }


    /**
     * 插入统计记录
     */
    public static void insertAnalytic(final String eventName,
                                      final String eventData) {
        try {
            // Same pattern as `insertLog`: a one-element list is passed to
            // `AnalyticInserter.insert` on the background runner.
            QueuedWork.runSingleInBack(new Runnable() {
                @Override
                public final void run() {
                    List<AnalyticEntity> events = new ArrayList<AnalyticEntity>();
                    events.add(new AnalyticEntity(eventName, eventData));
                    AnalyticInserter.insert(events);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载文件
     *
     * @param url
     * @param listener
     */
    public static void downloadFile(final String url,
                                    final DownloadListener listener) {
        try {
            // The URL and listener are wrapped in a `DownloadTask` and queued on the same
            // background runner as the inserts.
            QueuedWork.runSingleInBack(new DownloadTask(url, listener));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
