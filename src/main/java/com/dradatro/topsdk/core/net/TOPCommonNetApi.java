/*
 * One shared client whose request method joins ConfigManager's server address with a path and
 * posts a JSON body. params assembles those bodies, and buyProduct is the order call built on
 * request. It reads the context from TOPInitManager, so TOPInitManager.init must have set the
 * context before any request.
 */
package com.dradatro.topsdk.core.net;

import com.alnedex.networking.AndroidNetworking;
import com.alnedex.networking.error.ANError;
import com.alnedex.networking.interfaces.JSONObjectRequestListener;
import com.dradatro.topsdk.api.util.TOPSPUtils;
import com.dradatro.topsdk.core.TOPInitManager;
import com.dradatro.topsdk.core.bean.TOPError;
import com.dradatro.topsdk.core.bean.TOPOrderData;
import com.dradatro.topsdk.core.bean.TOPPayParameters;
import com.dradatro.topsdk.core.bean.TOPRoleInfo;
import com.dradatro.topsdk.core.common.Constants;
import com.dradatro.topsdk.core.listener.TOPCallback;
import com.dradatro.topsdk.data.config.ConfigManager;

import org.json.JSONObject;

/**
 * The SDK's calls to the publisher's server: a JSON post that answers {code, msg, data}; code 0
 * hands the whole answer to onSuccess, any other code or a network failure is a TOPError.
 */
public final class TOPCommonNetApi {
    private static final TOPCommonNetApi instance = new TOPCommonNetApi();

    private TOPCommonNetApi() {
    }

    public static TOPCommonNetApi getInstance() {
        return instance;
    }

    /**
     * A JSON body from keys and values in turn.
     */
    public static JSONObject params(Object... keysAndValues) {
        JSONObject params = new JSONObject();
        try {
            // Pairs are read as key, then value. With an odd count, the last i + 1 is out of range
            // and the catch returns the pairs added so far, so params("a", 1, "b") gives {"a":1}.
            // A key that is not a String also stops the loop here.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                params.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    public void request(String path, JSONObject params, final TOPCallback<JSONObject> callback) {
        String url = ConfigManager.getServerUrl(TOPInitManager.getInstance().getContext()) + path;
        AndroidNetworking.post(url).addJSONObjectBody(params).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // A missing code reads as -1, so a reply without a code fails with -1 and its msg.
                int code = response.optInt("code", -1);
                if (code == 0) {
                    // The whole reply goes to onSuccess, not just data; callers pick out data
                    // themselves.
                    callback.onSuccess(response);
                } else {
                    callback.onFailed(new TOPError(code, response.optString("msg")));
                }
            }

            @Override
            public void onError(ANError anError) {
                // Only transport and parse failures come this way; they carry the library's error
                // code and detail behind the "network error" prefix.
                callback.onFailed(new TOPError(anError.getErrorCode(), "network error: " + anError.getErrorDetail()));
            }
        });
    }

    /**
     * Creates the server's order for a payment.
     */
    public void buyProduct(TOPPayParameters parameters, TOPRoleInfo role, final TOPCallback<TOPOrderData> callback) {
        // The token is the stored login token, which is empty when nobody is logged in.
        JSONObject params = params("token", TOPSPUtils.getToken(TOPInitManager.getInstance().getContext()),
                "productId", parameters.getProductId(), "productName", parameters.getProductName(),
                "extra", parameters.getExtra(), "traceId", Constants.traceId,
                "roleId", role == null ? "" : role.getRoleId(), "roleName", role == null ? "" : role.getRoleName(), "serverId", role == null ? "" : role.getServerId());
        request("pay/order", params, new TOPCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                // Only the order id and pay secret are read from data.
                callback.onSuccess(new TOPOrderData(data.optString("id"), data.optString("paySecret")));
            }

            @Override
            public void onFailed(TOPError error) {
                callback.onFailed(error);
            }
        });
    }
}
