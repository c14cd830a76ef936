/*
 * insert and uploadBatch get the DAO from AnalyticsManager and do nothing when it is null.
 * uploadBatch sends the oldest logs as a multipart form with a device part and a logs part. It
 * then hands the request to BatchUpload with the uploading flag and a delete of exactly those
 * rows.
 */
package com.dradatro.topsdk.data.room.log;

import com.alnedex.networking.AndroidNetworking;
import com.dradatro.topsdk.data.config.ConfigManager;
import com.dradatro.topsdk.data.manager.AnalyticsManager;
import com.dradatro.topsdk.data.net.BatchUpload;
import com.dradatro.topsdk.data.util.LogParamUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stores logs and uploads them in batches, as a multipart form.
 */
public final class LogInserter {
    /**
     * Stays true from the moment a batch is claimed until BatchUpload finishes, so overlapping
     * calls return at once and no log is sent twice in parallel.
     */
    private static final AtomicBoolean uploading = new AtomicBoolean(false);

    private LogInserter() {
    }

    public static void insert(List<LogEntity> entities) {
        LogDao dao = AnalyticsManager.getInstance().getLogDao();
        if (dao != null) {
            dao.insert(entities);
        }
    }

    /**
     * Uploads up to batchSize stored logs; they are deleted once the server accepts them.
     */
    public static void uploadBatch(int batchSize) throws Exception {
        final LogDao dao = AnalyticsManager.getInstance().getLogDao();
        // The null check comes before compareAndSet, so a missing DAO never leaves the flag
        // claimed.
        if (dao == null || !uploading.compareAndSet(false, true)) {
            return;
        }
        final List<LogEntity> rows = dao.getBatch(batchSize);
        // An empty table releases the flag here, since no request will be sent to release it.
        if (rows.isEmpty()) {
            uploading.set(false);
            return;
        }
        JSONArray logs = new JSONArray();
        for (LogEntity row : rows) {
            logs.put(new JSONObject().put("logName", row.logName).put("logData", row.logData));
        }
        String url = ConfigManager.getServerUrl(AnalyticsManager.getInstance().getContext()) + "data/log";
        // Both parts are JSON text: device is LogParamUtils.getAppDeviceInfo() as a string, and
        // logs is an array of logName/logData pairs, one per row.
        BatchUpload.send(AndroidNetworking.upload(url)
                .addMultipartParameter("device", LogParamUtils.getAppDeviceInfo().toString())
                .addMultipartParameter("logs", logs.toString())
                .build(), uploading, new Runnable() {
            @Override
            public void run() {
                // Deletes only the rows read for this batch, so logs stored while the request was
                // in flight stay for the next one.
                dao.delete(rows);
            }
        });
    }
}
