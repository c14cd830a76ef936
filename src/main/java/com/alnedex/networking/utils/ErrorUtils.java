package com.alnedex.networking.utils;

import com.alnedex.networking.common.ANRequest;
import com.alnedex.networking.error.ANError;

public final class ErrorUtils {
    public static final String CONNECTION_ERROR = "connectionError";
    public static final String RESPONSE_FROM_SERVER_ERROR = "responseFromServerError";

    private ErrorUtils() {
    }

    /**
     * No answer from the server: the request never reached it or failed on the way.
     */
    public static ANError processError(ANError error) {
        error.setErrorDetail(CONNECTION_ERROR);
        error.setErrorCode(0);
        return error;
    }

    /**
     * The server answered with an error status: its code and body are kept.
     */
    public static ANError processError(ANError error, ANRequest request, int code) {
        error.setErrorDetail(RESPONSE_FROM_SERVER_ERROR);
        error.setErrorCode(code);
        try {
            if (error.getResponse() != null && error.getResponse().body() != null) {
                error.setErrorBody(error.getResponse().body().string());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return error;
    }
}
