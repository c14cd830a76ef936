package com.dradatro.topsdk.api.net;

import android.content.Context;

import com.dradatro.topsdk.api.bean.TOPChannelAgreementData;
import com.dradatro.topsdk.api.bean.TOPLoginParameter;
import com.dradatro.topsdk.api.bean.TOPUserInfo;
import com.dradatro.topsdk.api.listener.TOPBindCallback;
import com.dradatro.topsdk.api.util.TOPSPUtils;
import com.dradatro.topsdk.core.TOPInitManager;
import com.dradatro.topsdk.core.bean.TOPError;
import com.dradatro.topsdk.core.enums.PlatformTypeEnum;
import com.dradatro.topsdk.core.listener.TOPCallback;
import com.dradatro.topsdk.core.net.TOPCommonNetApi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The account calls to the publisher's server; the stored token names the user.
 */
public final class AccountNetApi {
    private static final AccountNetApi instance = new AccountNetApi();

    private AccountNetApi() {
    }

    public static AccountNetApi get() {
        return instance;
    }

    private static Context context() {
        return TOPInitManager.getInstance().getContext();
    }

    private static JSONObject withToken(Object... keysAndValues) {
        JSONObject params = TOPCommonNetApi.params(keysAndValues);
        try {
            params.put("token", TOPSPUtils.getToken(context()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Turns the server's data into the caller's result; failures pass through.
     */
    private abstract static class Answer<T> implements TOPCallback<JSONObject> {
        private final TOPCallback<T> callback;

        Answer(TOPCallback<T> callback) {
            this.callback = callback;
        }

        abstract T convert(JSONObject response) throws Exception;

        @Override
        public void onSuccess(JSONObject response) {
            if (callback == null) {
                return;
            }
            try {
                callback.onSuccess(convert(response));
            } catch (Exception e) {
                callback.onFailed(new TOPError(-1, "bad answer: " + e.getMessage()));
            }
        }

        @Override
        public void onFailed(TOPError error) {
            if (callback != null) {
                callback.onFailed(error);
            }
        }
    }

    private static final Answer<Boolean> IGNORED = new Answer<Boolean>(null) {
        @Override
        Boolean convert(JSONObject response) {
            return true;
        }
    };

    private static TOPUserInfo user(JSONObject data, String token) {
        return new TOPUserInfo(data.optString("userId"), data.optString("userName"), data.optBoolean("guest"), token);
    }

    public void login(TOPLoginParameter parameter, TOPCallback<TOPUserInfo> callback) {
        JSONObject params = TOPCommonNetApi.params("authType", parameter.getAuthType().name(), "platform", parameter.getPlatform(),
                "guestId", parameter.getAccountId(), "accessToken", parameter.getAccessToken());
        TOPCommonNetApi.getInstance().request("account/login", params, new Answer<TOPUserInfo>(callback) {
            @Override
            TOPUserInfo convert(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                return user(data, data.optString("token"));
            }
        });
    }

    /**
     * The token is read now, so the user data may be cleared right after.
     */
    public void logout() {
        TOPCommonNetApi.getInstance().request("account/logout", withToken(), IGNORED);
    }

    public void getUserInfo(TOPCallback<TOPUserInfo> callback) {
        final String token = TOPSPUtils.getToken(context());
        TOPCommonNetApi.getInstance().request("account/userInfo", withToken(), new Answer<TOPUserInfo>(callback) {
            @Override
            TOPUserInfo convert(JSONObject response) {
                return user(response.optJSONObject("data"), token);
            }
        });
    }

    public void getUserBindInfo(TOPCallback<List<String>> callback) {
        TOPCommonNetApi.getInstance().request("account/bindInfo", withToken(), new Answer<List<String>>(callback) {
            @Override
            List<String> convert(JSONObject response) throws Exception {
                JSONArray data = response.getJSONArray("data");
                List<String> platforms = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    platforms.add(data.getString(i));
                }
                return platforms;
            }
        });
    }

    /**
     * Binds (bind true) or unbinds the platform to the logged-in user.
     */
    public void bind(final PlatformTypeEnum type, final boolean bind, final TOPBindCallback callback) {
        TOPCommonNetApi.getInstance().request(bind ? "account/bind" : "account/unbind", withToken("platform", type.getType()), new TOPCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                if (callback != null) {
                    callback.onSuccess(type, bind);
                }
            }

            @Override
            public void onFailed(TOPError error) {
                if (callback != null) {
                    callback.onFailed(type, error);
                }
            }
        });
    }

    public void getChannelAgreement(TOPCallback<TOPChannelAgreementData> callback) {
        TOPCommonNetApi.getInstance().request("account/agreement", withToken(), new Answer<TOPChannelAgreementData>(callback) {
            @Override
            TOPChannelAgreementData convert(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                return new TOPChannelAgreementData(data.optString("version"), data.optString("url"));
            }
        });
    }

    public void agreementChecked(String agreement) {
        TOPCommonNetApi.getInstance().request("account/agreementChecked", withToken("agreement", agreement), IGNORED);
    }
}
