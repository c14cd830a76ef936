/*
 * Performs the SDK's one-time setup. It fixes the application context that other parts read
 * through getContext, fills the shared Constants and starts analytics. It then sends an sdk/init
 * request, and only a success starts the payment plugins and sets initSuccess.
 */
package com.dradatro.topsdk.core;

import android.content.Context;

import com.dradatro.topsdk.api.R;
import com.dradatro.topsdk.core.bean.TOPError;
import com.dradatro.topsdk.core.common.Constants;
import com.dradatro.topsdk.core.config.TOPStaticChannelConfig;
import com.dradatro.topsdk.core.debug.TOPLog;
import com.dradatro.topsdk.core.listener.TOPCallback;
import com.dradatro.topsdk.core.net.TOPCommonNetApi;
import com.dradatro.topsdk.core.plugin.TOPPayPluginFactory;
import com.dradatro.topsdk.data.manager.AnalyticsManager;

import org.json.JSONObject;

import java.util.UUID;

public final class TOPInitManager {
    /**
     * Double-checked locking; volatile makes the fully built instance visible to other threads.
     */
    private static volatile TOPInitManager instance;
    /**
     * Set only in the success reply, so it stays false after a failed init and while the request
     * is in flight.
     */
    private volatile boolean initSuccess = false;
    private Context context;

    private TOPInitManager() {
    }

    public static TOPInitManager getInstance() {
        if (instance == null) {
            synchronized (TOPInitManager.class) {
                if (instance == null) {
                    instance = new TOPInitManager();
                }
            }
        }
        return instance;
    }

    /**
     * The appId is the app's setting top_app_id.
     */
    public void init(Context context, TOPCallback<Boolean> callback) {
        init(context, context.getString(R.string.top_app_id), callback);
    }

    /**
     * Loads the channel config, starts the data SDK (and with it the networking), asks the server,
     * then starts the pay plugins and answers.
     */
    public void init(Context context, final String appId, final TOPCallback<Boolean> callback) {
        // Keeping the application context avoids holding an Activity. TOPCommonNetApi reads this
        // context to build the server URL, so it must be set before the request below.
        this.context = context.getApplicationContext();
        TOPStaticChannelConfig.load(this.context);
        Constants.channelId = this.context.getString(R.string.top_channel_id);
        // A new trace id on every init call ties this run's pay logs together.
        Constants.traceId = UUID.randomUUID().toString();
        AnalyticsManager.getInstance().init(this.context, appId);
        TOPCommonNetApi.getInstance().request("sdk/init", TOPCommonNetApi.params("appId", appId), new TOPCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                TOPPayPluginFactory.getInstance().init(TOPInitManager.this.context);
                initSuccess = true;
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }

            @Override
            public void onFailed(TOPError error) {
                // A failed init leaves the pay plugins uninitialized; calling init again repeats
                // every step with a new trace id.
                TOPLog.e("init failed " + error);
                if (callback != null) {
                    callback.onFailed(error);
                }
            }
        });
    }

    public void setDebugEnabled(boolean debug) {
        TOPLog.setDebug(debug);
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public Context getContext() {
        return context;
    }
}
