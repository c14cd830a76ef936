package com.dradatro.topsdk.api.manager;

import com.dradatro.topsdk.api.bean.TOPUserInfo;
import com.dradatro.topsdk.api.listener.TOPBindCallback;
import com.dradatro.topsdk.core.listener.TOPCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The game's registered callbacks, by request code.
 */
public final class TOPCallbackManager {
    private static final Map<Integer, TOPCallback<TOPUserInfo>> loginCallbacks = new ConcurrentHashMap<>();
    private static final Map<Integer, TOPCallback<Boolean>> logoutCallbacks = new ConcurrentHashMap<>();
    private static final Map<Integer, TOPBindCallback> bindStatusCallbacks = new ConcurrentHashMap<>();

    private TOPCallbackManager() {
    }

    public enum RequestCodeOffset {
        Login,
        Logout,
        BindStatus;

        private static final int BASE = 0xface00;

        public int toRequestCode() {
            return BASE + ordinal();
        }
    }

    public static void registerLoginCallback(int requestCode, TOPCallback<TOPUserInfo> callback) {
        loginCallbacks.put(requestCode, callback);
    }

    public static void unregisterLoginCallback(int requestCode) {
        loginCallbacks.remove(requestCode);
    }

    public static TOPCallback<TOPUserInfo> getLoginCallback(int requestCode) {
        return loginCallbacks.get(requestCode);
    }

    public static void registerLogoutCallback(int requestCode, TOPCallback<Boolean> callback) {
        logoutCallbacks.put(requestCode, callback);
    }

    public static void unregisterLogoutCallback(int requestCode) {
        logoutCallbacks.remove(requestCode);
    }

    public static TOPCallback<Boolean> getLogoutCallback(int requestCode) {
        return logoutCallbacks.get(requestCode);
    }

    public static void registerBindStatusCallback(int requestCode, TOPBindCallback callback) {
        bindStatusCallbacks.put(requestCode, callback);
    }

    public static void unregisterBindStatusCallback(int requestCode) {
        bindStatusCallbacks.remove(requestCode);
    }

    public static TOPBindCallback getBindStatusCallback(int requestCode) {
        return bindStatusCallbacks.get(requestCode);
    }
}
