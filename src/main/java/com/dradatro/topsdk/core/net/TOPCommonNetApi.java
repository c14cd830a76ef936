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

    public void request(String path, JSONObject params, final TOPCallback<JSONObject> callback) {
        String url = ConfigManager.getServerUrl(TOPInitManager.getInstance().getContext()) + path;
        AndroidNetworking.post(url).addJSONObjectBody(params).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                int code = response.optInt("code", -1);
                if (code == 0) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailed(new TOPError(code, response.optString("msg")));
                }
            }

            @Override
            public void onError(ANError anError) {
                callback.onFailed(new TOPError(anError.getErrorCode(), "network error: " + anError.getErrorDetail()));
            }
        });
    }

    /**
     * Creates the server's order for a payment.
     */
    public void buyProduct(TOPPayParameters parameters, TOPRoleInfo role, final TOPCallback<TOPOrderData> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("token", TOPSPUtils.getToken(TOPInitManager.getInstance().getContext()));
            params.put("productId", parameters.getProductId());
            params.put("productName", parameters.getProductName());
            params.put("extra", parameters.getExtra());
            params.put("traceId", Constants.traceId);
            if (role != null) {
                params.put("roleId", role.getRoleId()).put("roleName", role.getRoleName()).put("serverId", role.getServerId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        request("pay/order", params, new TOPCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                callback.onSuccess(new TOPOrderData(data.optString("id"), data.optString("paySecret")));
            }

            @Override
            public void onFailed(TOPError error) {
                callback.onFailed(error);
            }
        });
    }
}
