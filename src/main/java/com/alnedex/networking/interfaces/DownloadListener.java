package com.alnedex.networking.interfaces;

import com.alnedex.networking.error.ANError;

public interface DownloadListener {
    void onDownloadComplete();

    void onError(ANError anError);
}
