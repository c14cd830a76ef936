package com.dradatro.topsdk.api.manager;

import com.dradatro.topsdk.api.bean.TOPUserInfo;
import com.dradatro.topsdk.api.listener.TOPBindCallback;
import com.dradatro.topsdk.core.listener.TOPCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The game's registered callbacks, by request code (one code for each kind).
 */
@SuppressWarnings("unchecked")
public final class TOPCallbackManager {
    private static final Map<Integer, Object> callbacks = new ConcurrentHashMap<>();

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
        callbacks.put(requestCode, callback);
    }

    public static void unregisterLoginCallback(int requestCode) {
        callbacks.remove(requestCode);
    }

    public static TOPCallback<TOPUserInfo> getLoginCallback(int requestCode) {
        return (TOPCallback<TOPUserInfo>) callbacks.get(requestCode);
    }

    public static void registerLogoutCallback(int requestCode, TOPCallback<Boolean> callback) {
        callbacks.put(requestCode, callback);
    }

    public static void unregisterLogoutCallback(int requestCode) {
        callbacks.remove(requestCode);
    }

    public static TOPCallback<Boolean> getLogoutCallback(int requestCode) {
        return (TOPCallback<Boolean>) callbacks.get(requestCode);
    }

    public static void registerBindStatusCallback(int requestCode, TOPBindCallback callback) {
        callbacks.put(requestCode, callback);
    }

    public static void unregisterBindStatusCallback(int requestCode) {
        callbacks.remove(requestCode);
    }

    public static TOPBindCallback getBindStatusCallback(int requestCode) {
        return (TOPBindCallback) callbacks.get(requestCode);
    }
}
