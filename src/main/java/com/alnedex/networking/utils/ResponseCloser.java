package com.alnedex.networking.utils;

import com.alnedex.networking.common.ANRequest;
import com.alnedex.networking.common.ResponseType;

import okhttp3.Response;

public final class ResponseCloser {
    private ResponseCloser() {
    }

    /**
     * A response handed to the caller as it is stays open: the caller reads and closes it.
     */
    public static void close(Response response, ANRequest request) {
        if (response != null && request.getResponseAs() != ResponseType.OK_HTTP_RESPONSE && response.body() != null) {
            try {
                response.body().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
