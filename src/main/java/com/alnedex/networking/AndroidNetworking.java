package com.alnedex.networking;

import android.content.Context;
import android.net.ConnectivityManager;

import com.alnedex.networking.common.ANRequest;
import com.alnedex.networking.core.Core;
import com.alnedex.networking.internal.InternalNetworking;

import okhttp3.OkHttpClient;

public final class AndroidNetworking {
    private AndroidNetworking() {
    }

    /**
     * Every request after this goes through the given client; the network pool is sized for the
     * active network.
     */
    public static void initialize(Context context, OkHttpClient okHttpClient, boolean enableLogging) {
        InternalNetworking.setClient(okHttpClient);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Core.getInstance().adjustThreadCount(connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo());
    }

    public static ANRequest.Builder get(String url) {
        return new ANRequest.Builder(ANRequest.SIMPLE, "GET", url);
    }

    public static ANRequest.Builder post(String url) {
        return new ANRequest.Builder(ANRequest.SIMPLE, "POST", url);
    }

    public static ANRequest.Builder download(String url, String dirPath, String fileName) {
        return new ANRequest.Builder(ANRequest.DOWNLOAD, "GET", url).setDownloadTarget(dirPath, fileName);
    }

    public static ANRequest.Builder upload(String url) {
        return new ANRequest.Builder(ANRequest.UPLOAD, "POST", url);
    }
}
