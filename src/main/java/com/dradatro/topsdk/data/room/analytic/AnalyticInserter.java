/*
 * insert and uploadBatch get the DAO from AnalyticsManager and do nothing when it is null.
 * uploadBatch builds one JSON body from the oldest rows and the base event data. It then hands
 * that body to BatchUpload, together with the uploading flag and a delete of exactly those rows.
 */
package com.dradatro.topsdk.data.room.analytic;

import com.alnedex.networking.AndroidNetworking;
import com.dradatro.topsdk.data.config.ConfigManager;
import com.dradatro.topsdk.data.manager.AnalyticsManager;
import com.dradatro.topsdk.data.net.BatchUpload;
import com.dradatro.topsdk.data.util.AnalyticsParamUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stores analytic events and uploads them in batches.
 */
public final class AnalyticInserter {
    /**
     * Stays true from the moment a batch is claimed until BatchUpload finishes, so overlapping
     * calls return at once instead of sending the same rows twice.
     */
    private static final AtomicBoolean uploading = new AtomicBoolean(false);

    private AnalyticInserter() {
    }

    public static void insert(List<AnalyticEntity> entities) {
        AnalyticDao dao = AnalyticsManager.getInstance().getAnalyticDao();
        if (dao != null) {
            dao.insert(entities);
        }
    }

    /**
     * Posts up to batchSize stored events; they are deleted once the server accepts them.
     */
    public static void uploadBatch(int batchSize) throws Exception {
        final AnalyticDao dao = AnalyticsManager.getInstance().getAnalyticDao();
        // The null check comes first, so a missing DAO never claims the flag. compareAndSet then
        // claims the flag atomically.
        if (dao == null || !uploading.compareAndSet(false, true)) {
            return;
        }
        final List<AnalyticEntity> rows = dao.getBatch(batchSize);
        // An empty table releases the flag here, since no request will be sent to release it.
        if (rows.isEmpty()) {
            uploading.set(false);
            return;
        }
        JSONArray list = new JSONArray();
        for (AnalyticEntity row : rows) {
            list.put(new JSONObject().put("eventName", row.eventName).put("eventData", row.eventData));
        }
        // base holds AnalyticsParamUtils.getBaseEventData(), and list holds one object per row;
        // for example, three stored rows give a list of three eventName/eventData pairs.
        JSONObject body = new JSONObject().put("base", AnalyticsParamUtils.getBaseEventData()).put("list", list);
        String url = ConfigManager.getServerUrl(AnalyticsManager.getInstance().getContext()) + "data/analytic";
        BatchUpload.send(AndroidNetworking.post(url).addJSONObjectBody(body).build(), uploading, new Runnable() {
            @Override
            public void run() {
                // Deletes the rows that were read, not whatever is oldest by the time the delete
                // runs, so rows inserted meanwhile stay.
                dao.delete(rows);
            }
        });
    }
}
