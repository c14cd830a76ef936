package com.alnedex.networking.interceptors;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A request may carry its own connect timeout, in milliseconds, in the header named
 * {@link #HEADER}; the header is taken off before the request is sent.
 */
public class DynamicConnectTimeout implements Interceptor {
    public static final String HEADER = "Connect-Timeout";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String timeout = request.header(HEADER);
        if (timeout == null) {
            return chain.proceed(request);
        }
        Request stripped = request.newBuilder().removeHeader(HEADER).build();
        return chain.withConnectTimeout(Integer.parseInt(timeout), TimeUnit.MILLISECONDS).proceed(stripped);
    }
}
