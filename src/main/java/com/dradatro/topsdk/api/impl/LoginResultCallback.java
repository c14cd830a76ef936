package com.dradatro.topsdk.api.impl;

import android.app.Activity;
import android.content.Context;

import com.dradatro.topsdk.api.bean.TOPUserInfo;
import com.dradatro.topsdk.api.util.TOPSPUtils;
import com.dradatro.topsdk.core.bean.TOPError;
import com.dradatro.topsdk.core.common.Constants;
import com.dradatro.topsdk.core.listener.TOPCallback;
import com.dradatro.topsdk.core.util.TOPHeartbeatEventUtils;
import com.dradatro.topsdk.data.common.BasicConstants;

/**
 * Every login ends here: a success is stored and starts the heartbeat before the caller is told.
 */
public final class LoginResultCallback implements TOPCallback<TOPUserInfo> {
    private final Context context;
    private final TOPCallback<TOPUserInfo> callback;

    public LoginResultCallback(Activity activity, TOPCallback<TOPUserInfo> callback) {
        this.context = activity.getApplicationContext();
        this.callback = callback;
    }

    @Override
    public void onSuccess(TOPUserInfo user) {
        TOPSPUtils.saveUser(context, user);
        Constants.logged = true;
        BasicConstants.uid = user.getUserId();
        TOPHeartbeatEventUtils.start();
        if (callback != null) {
            callback.onSuccess(user);
        }
    }

    @Override
    public void onFailed(TOPError error) {
        if (callback != null) {
            callback.onFailed(error);
        }
    }
}
