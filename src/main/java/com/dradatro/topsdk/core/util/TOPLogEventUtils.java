/*
 * Static helpers that the payment flow uses to record each of its steps as a log row and to stop
 * the log upload timer.
 */
package com.dradatro.topsdk.core.util;

import com.dradatro.topsdk.core.bean.TOPError;
import com.dradatro.topsdk.data.executor.LogScheduler;
import com.dradatro.topsdk.data.manager.AnalyticsManager;

import org.json.JSONObject;

public final class TOPLogEventUtils {
    private TOPLogEventUtils() {
    }

    /**
     * Stores one step of a payment in the data SDK's log store, which uploads it.
     */
    public static void uploadPayLog(String step, String action, String orderId, String traceId, String payInfo,
                                    String productId, int amount, boolean success, TOPError error, String extra) {
        // Any exception from building the JSON or storing the row is printed and dropped, so
        // logging never interrupts the payment flow.
        try {
            // A null error gives errorCode 0 and an empty errorMsg; other null values, such as a
            // null extra, leave their key out, because put with null removes it. time is the
            // device clock in milliseconds when the call is made.
            JSONObject log = new JSONObject()
                    .put("step", step).put("action", action).put("orderId", orderId).put("traceId", traceId)
                    .put("payInfo", payInfo).put("productId", productId).put("amount", amount).put("success", success)
                    .put("errorCode", error == null ? 0 : error.getCode()).put("errorMsg", error == null ? "" : error.getMsg())
                    .put("extra", extra).put("time", System.currentTimeMillis());
            AnalyticsManager.insertLog("pay", log.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the data SDK's log upload timer.
     */
    public static void destroyTimer() {
        LogScheduler.getInstance().stop();
    }
}
