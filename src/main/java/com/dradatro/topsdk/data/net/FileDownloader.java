/*
 * A singleton that downloads the remote config into the caller's directory. The URL is the server
 * URL followed by config/ and the config file name, and the file is saved under that same name,
 * the name loadConfig reads.
 */
package com.dradatro.topsdk.data.net;

import com.alnedex.networking.AndroidNetworking;
import com.alnedex.networking.interceptors.DynamicConnectTimeout;
import com.alnedex.networking.interfaces.DownloadListener;
import com.dradatro.topsdk.data.config.ConfigManager;
import com.dradatro.topsdk.data.manager.AnalyticsManager;

/**
 * Downloads the remote config file from the server.
 */
public final class FileDownloader {
    private static final FileDownloader instance = new FileDownloader();

    private FileDownloader() {
    }

    public static FileDownloader getInstance() {
        return instance;
    }

    public void download(String dirPath, DownloadListener listener) {
        // The server URL must end with a slash, as its resource promises, or the path segments run
        // together.
        String url = ConfigManager.getServerUrl(AnalyticsManager.getInstance().getContext()) + "config/" + ConfigManager.CONFIG_FILE;
        AndroidNetworking.download(url, dirPath, ConfigManager.CONFIG_FILE)
                .addHeaders(DynamicConnectTimeout.HEADER, "5000")
                .build()
                .startDownload(listener);
    }
}
