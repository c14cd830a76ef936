package com.alnedex.networking.interfaces;

import com.alnedex.networking.error.ANError;

import okhttp3.Response;

public interface OkHttpResponseListener {
    void onResponse(Response response);

    void onError(ANError anError);
}
