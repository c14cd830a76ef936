/*
 * Completes an upload that an inserter started after setting its uploading flag. Every outcome
 * clears that flag. A missing or non-zero code and a network error clear it at once. On success,
 * the sent rows are first deleted on the QueuedWork thread.
 */
package com.dradatro.topsdk.data.net;

import com.alnedex.networking.common.ANRequest;
import com.alnedex.networking.error.ANError;
import com.alnedex.networking.interfaces.JSONObjectRequestListener;
import com.dradatro.topsdk.data.queue.QueuedWork;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Sends one batch of stored rows; only when the server accepts it (code 0) are the rows deleted,
 * on the background queue. One batch of a kind is in flight at a time.
 */
public final class BatchUpload {
    private BatchUpload() {
    }

    public static void send(ANRequest request, final AtomicBoolean uploading, final Runnable deleteRows) {
        request.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // A response without a code reads as -1, so it counts as a rejection and the rows
                // stay for the next batch.
                if (response.optInt("code", -1) != 0) {
                    uploading.set(false);
                    return;
                }
                QueuedWork.runSingleInBack(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            deleteRows.run();
                        } finally {
                            // Cleared in finally so that a failing delete cannot leave the flag
                            // set and block every later batch of this kind.
                            uploading.set(false);
                        }
                    }
                });
            }

            @Override
            public void onError(ANError anError) {
                uploading.set(false);
            }
        });
    }
}
