/*
 * Holds four upload settings in volatile statics, so any thread sees the latest values.
 * loadLocalConfig applies the bundled raw resource. loadConfig applies the copy in the files
 * folder and reports the outcome to the listener. Both go through read and then apply. Until one
 * of them succeeds, the defaults of 20 rows and 30 seconds stay in place.
 */
package com.dradatro.topsdk.data.config;

import android.content.Context;

import com.alnedex.networking.error.ANError;
import com.alnedex.networking.interfaces.DownloadListener;
import com.dradatro.topsdk.data.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Batch sizes and intervals of the uploads. The config shipped with the app (res/raw) is loaded
 * first; the remote file, once downloaded into the files folder, replaces it.
 */
public final class ConfigManager {
    public static final String CONFIG_FILE = "top_data_config.json";
    private static volatile int analyticBatchSize = 20;
    private static volatile int analyticIntervalSeconds = 30;
    private static volatile int logBatchSize = 20;
    private static volatile int logIntervalSeconds = 30;

    private ConfigManager() {
    }

    /**
     * The publisher's server, ending with a slash.
     */
    public static String getServerUrl(Context context) {
        return context.getString(R.string.top_server_url);
    }

    public static void loadLocalConfig(Context context) {
        // A failure here is only printed, and the defaults or the last applied values stay.
        try (InputStream in = context.getResources().openRawResource(R.raw.top_data_config)) {
            apply(read(in));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadConfig(Context context, DownloadListener listener) {
        // A missing or malformed file goes to onError and returns, so onDownloadComplete is called
        // only after all four values have been applied.
        try (InputStream in = new FileInputStream(new File(context.getFilesDir(), CONFIG_FILE))) {
            apply(read(in));
        } catch (Exception e) {
            listener.onError(new ANError(e));
            return;
        }
        listener.onDownloadComplete();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        // The bytes are decoded as UTF-8 only after all of them are read, so a multibyte character
        // split across two 4096-byte reads stays intact.
        return out.toString("UTF-8");
    }

    private static void apply(String json) throws Exception {
        JSONObject config = new JSONObject(json);
        // getInt throws when a key is missing or not a number. The fields are assigned in this
        // order, so a failure at logBatchSize still keeps the two new analytic values.
        analyticBatchSize = config.getInt("analyticBatchSize");
        analyticIntervalSeconds = config.getInt("analyticIntervalSeconds");
        logBatchSize = config.getInt("logBatchSize");
        logIntervalSeconds = config.getInt("logIntervalSeconds");
    }

    public static int getAnalyticBatchSize() {
        return analyticBatchSize;
    }

    public static int getAnalyticIntervalSeconds() {
        return analyticIntervalSeconds;
    }

    public static int getLogBatchSize() {
        return logBatchSize;
    }

    public static int getLogIntervalSeconds() {
        return logIntervalSeconds;
    }
}
