package com.alnedex.networking.common;

import com.alnedex.networking.core.Core;
import com.alnedex.networking.error.ANError;
import com.alnedex.networking.interfaces.DownloadListener;
import com.alnedex.networking.interfaces.JSONObjectRequestListener;
import com.alnedex.networking.interfaces.OkHttpResponseListener;
import com.alnedex.networking.internal.RequestTask;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;

/**
 * One request: type 0 simple, 1 download, 2 upload. Its listener is called on the main thread.
 */
public class ANRequest {
    public static final int SIMPLE = 0;
    public static final int DOWNLOAD = 1;
    public static final int UPLOAD = 2;

    private static final AtomicInteger sequenceGenerator = new AtomicInteger();

    private final int requestType;
    private final String method;
    private final String url;
    private final Priority priority;
    private final int sequenceNumber;
    private final Map<String, String> headers;
    private final String jsonBody;
    private final Map<String, String> multipartParameters;
    private final String dirPath;
    private final String fileName;
    private ResponseType responseAs;
    private volatile boolean running;
    private JSONObjectRequestListener jsonObjectRequestListener;
    private OkHttpResponseListener okHttpResponseListener;
    private DownloadListener downloadListener;

    private ANRequest(Builder builder) {
        this.requestType = builder.requestType;
        this.method = builder.method;
        this.url = builder.url;
        this.priority = builder.priority;
        this.headers = builder.headers;
        this.jsonBody = builder.jsonBody;
        this.multipartParameters = builder.multipartParameters;
        this.dirPath = builder.dirPath;
        this.fileName = builder.fileName;
        this.sequenceNumber = sequenceGenerator.incrementAndGet();
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        this.responseAs = ResponseType.JSON_OBJECT;
        this.jsonObjectRequestListener = listener;
        submit();
    }

    public void getAsOkHttpResponse(OkHttpResponseListener listener) {
        this.responseAs = ResponseType.OK_HTTP_RESPONSE;
        this.okHttpResponseListener = listener;
        submit();
    }

    public void startDownload(DownloadListener listener) {
        this.downloadListener = listener;
        submit();
    }

    private void submit() {
        Core.getInstance().getExecutorSupplier().forNetworkTasks().submit(new RequestTask(this));
    }

    public ANResponse parseResponse(Response response) {
        try {
            return ANResponse.success(new JSONObject(response.body().string()));
        } catch (Exception e) {
            ANError error = new ANError(e);
            error.setErrorCode(0);
            error.setErrorDetail("parseError");
            return ANResponse.failed(error);
        }
    }

    public void deliverResponse(final ANResponse response) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                if (jsonObjectRequestListener != null) {
                    jsonObjectRequestListener.onResponse((JSONObject) response.getResult());
                }
                finish();
            }
        });
    }

    public void deliverOkHttpResponse(final Response response) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                if (okHttpResponseListener != null) {
                    okHttpResponseListener.onResponse(response);
                }
                finish();
            }
        });
    }

    public void updateDownloadCompletion() {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                if (downloadListener != null) {
                    downloadListener.onDownloadComplete();
                }
                finish();
            }
        });
    }

    /**
     * Called on the main thread.
     */
    public void deliverError(ANError error) {
        if (jsonObjectRequestListener != null) {
            jsonObjectRequestListener.onError(error);
        } else if (okHttpResponseListener != null) {
            okHttpResponseListener.onError(error);
        } else if (downloadListener != null) {
            downloadListener.onError(error);
        }
    }

    /**
     * Drops the listeners, so a finished request delivers nothing more.
     */
    public void finish() {
        jsonObjectRequestListener = null;
        okHttpResponseListener = null;
        downloadListener = null;
    }

    private static void onMainThread(Runnable runnable) {
        Core.getInstance().getExecutorSupplier().forMainThreadTasks().execute(runnable);
    }

    public int getRequestType() {
        return requestType;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Priority getPriority() {
        return priority;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getJsonBody() {
        return jsonBody;
    }

    public Map<String, String> getMultipartParameters() {
        return multipartParameters;
    }

    public String getDirPath() {
        return dirPath;
    }

    public String getFileName() {
        return fileName;
    }

    public ResponseType getResponseAs() {
        return responseAs;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public static class Builder {
        private final int requestType;
        private final String method;
        private final String url;
        private Priority priority = Priority.MEDIUM;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private String jsonBody;
        private final Map<String, String> multipartParameters = new LinkedHashMap<>();
        private String dirPath;
        private String fileName;

        public Builder(int requestType, String method, String url) {
            this.requestType = requestType;
            this.method = method;
            this.url = url;
        }

        public Builder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public Builder addHeaders(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public Builder addJSONObjectBody(JSONObject body) {
            this.jsonBody = body.toString();
            return this;
        }

        public Builder addMultipartParameter(String key, String value) {
            multipartParameters.put(key, value);
            return this;
        }

        public Builder setDownloadTarget(String dirPath, String fileName) {
            this.dirPath = dirPath;
            this.fileName = fileName;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
