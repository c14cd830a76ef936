/*
 * An OkHttp interceptor that rebuilds each request with five headers and passes it on down the
 * chain.
 */
package com.dradatro.topsdk.data.net;

import android.content.Context;

import com.dradatro.topsdk.data.common.BasicConstants;
import com.dradatro.topsdk.data.manager.AnalyticsManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds the headers every request to the server carries.
 */
public class CommonHeaderInterceptor implements Interceptor {
    private final String packageName;

    public CommonHeaderInterceptor(Context context) {
        // The package name is read once, here; the other header values are read again for every
        // request.
        this.packageName = context.getPackageName();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String appKey = AnalyticsManager.getInstance().getAppKey();
        return chain.proceed(chain.request().newBuilder()
                .header("appKey", appKey == null ? "" : appKey)
                .header("channelId", BasicConstants.channelId)
                .header("dspSpaceId", BasicConstants.dspSpaceId)
                .header("uid", BasicConstants.uid)
                .header("packageName", packageName)
                .build());
    }
}
