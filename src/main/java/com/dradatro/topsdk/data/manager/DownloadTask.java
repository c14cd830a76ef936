/*
 * A package-private task that reads the context from AnalyticsManager each time it runs and passes
 * the listener straight to the download request.
 */
package com.dradatro.topsdk.data.manager;

import android.net.Uri;

import com.alnedex.networking.AndroidNetworking;
import com.alnedex.networking.interfaces.DownloadListener;

import java.io.File;

/**
 * Downloads a URL into the files folder's "download" directory, under the URL's last path segment.
 */
final class DownloadTask implements Runnable {
    private final String url;
    private final DownloadListener listener;

    DownloadTask(String url, DownloadListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        File dir = new File(AnalyticsManager.getInstance().getContext().getFilesDir(), "download");
        // The file is named after the URL's last path segment, so two URLs ending in the same
        // segment write to the same file.
        AndroidNetworking.download(url, dir.getAbsolutePath(), Uri.parse(url).getLastPathSegment()).build().startDownload(listener);
    }
}
