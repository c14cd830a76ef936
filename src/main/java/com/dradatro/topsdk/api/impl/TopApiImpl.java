/*
 * Implements the SDK's public API. Each call first checks that initialization succeeded, and most
 * account and payment calls also check the shared Constants.logged flag; the work then goes to
 * network APIs, payment plugins or TOPInvisibleAuthActivity. Results reach the caller through a
 * callback passed in directly, or through callbacks registered earlier in TOPCallbackManager under
 * fixed request codes for login, logout and bind status, so those register calls must come before
 * the actions that report through them. One atomic flag serializes payments, from the start of pay
 * until its order request answers or an early check fails. Failures are numeric TOPError codes
 * from TOPErrorUtils. Most lifecycle hooks are empty; onDestroy releases plugins and event timers.
 */
package com.dradatro.topsdk.api.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.dradatro.topsdk.api.R;
import com.dradatro.topsdk.api.bean.TOPChannelAgreementData;
import com.dradatro.topsdk.api.bean.TOPLoginParameter;
import com.dradatro.topsdk.api.bean.TOPUserInfo;
import com.dradatro.topsdk.api.interfaces.TOPApi;
import com.dradatro.topsdk.api.listener.TOPBindCallback;
import com.dradatro.topsdk.api.manager.TOPCallbackManager;
import com.dradatro.topsdk.api.net.AccountNetApi;
import com.dradatro.topsdk.api.ui.TOPInvisibleAuthActivity;
import com.dradatro.topsdk.api.util.TOPSPUtils;
import com.dradatro.topsdk.core.TOPInitManager;
import com.dradatro.topsdk.core.bean.TOPError;
import com.dradatro.topsdk.core.bean.TOPOrderData;
import com.dradatro.topsdk.core.bean.TOPOrderInfo;
import com.dradatro.topsdk.core.bean.TOPPayParameters;
import com.dradatro.topsdk.core.bean.TOPPaymentData;
import com.dradatro.topsdk.core.bean.TOPRoleInfo;
import com.dradatro.topsdk.core.common.Constants;
import com.dradatro.topsdk.core.config.TOPStaticChannelConfig;
import com.dradatro.topsdk.core.debug.TOPLog;
import com.dradatro.topsdk.core.enums.PlatformTypeEnum;
import com.dradatro.topsdk.core.enums.TOPAuthTypeEnum;
import com.dradatro.topsdk.core.enums.TOPPluginTypeEnum;
import com.dradatro.topsdk.core.error.TOPErrorUtils;
import com.dradatro.topsdk.core.listener.TOPCallback;
import com.dradatro.topsdk.core.net.TOPCommonNetApi;
import com.dradatro.topsdk.core.plugin.TOPPayPlugin;
import com.dradatro.topsdk.core.plugin.TOPPayPluginFactory;
import com.dradatro.topsdk.core.ui.TOPHintDialog;
import com.dradatro.topsdk.core.ui.TOPLoadingDialog;
import com.dradatro.topsdk.core.util.TOPAnalyticEventUtils;
import com.dradatro.topsdk.core.util.TOPHeartbeatEventUtils;
import com.dradatro.topsdk.core.util.TOPLogEventUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Apart from the payment guard, every bit of state read here lives in static holders such as
 * Constants, TOPStaticChannelConfig and TOPSPUtils. Separate instances would therefore share login
 * state but each would have its own guard.
 */
public final class TopApiImpl implements TOPApi {
    // true while no payment is running; cleared when a payment starts
    private final AtomicBoolean noPaymentRunning = new AtomicBoolean(true);

    /**
     * Both init overloads only forward to the TOPInitManager singleton. Every other method checks
     * isInitSuccess on that singleton first.
     */
    @Override
    public final void init(final Context context, final TOPCallback<Boolean> callback) {
        TOPInitManager.getInstance().init(context, callback);
    }

    @Override
    public final void init(final Context context, final String appId, final TOPCallback<Boolean> callback) {
        TOPInitManager.getInstance().init(context, appId, callback);
    }

    @Override
    public final void setDebugEnabled(final boolean debug) {
        TOPInitManager.getInstance().setDebugEnabled(debug);
    }

    /**
     * The checks run in a fixed order, and each fails with its own code: init (7211), login
     * (7200), a non-empty channel payment list (7002), a non-null parameter (7001), then a plugin
     * for the first listed method (7003). Every failure goes to callback when it is non-null, and
     * most are also uploaded as pay logs.
     */
    @Override
    public final void pay(final Activity activity, final TOPPayParameters parameter, final TOPRoleInfo role, final TOPCallback<TOPPaymentData> callback) {
        // Only the caller that flips the flag from true to false gets past here. Every exit of that
        // caller sets it back to true, including both branches of the buyProduct callback, so the
        // flag stays false until the order request answers.
        if (noPaymentRunning.compareAndSet(true, false)) {
            // The loading dialog is shown before any check, so every early return below must
            // dismiss it. initLoading may return null, which both the show check and dismissDialog
            // tolerate.
            final Dialog loadingDialog = TOPLoadingDialog.initLoading(activity, false);
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            // This check comes after the guard is taken, so this exit, like each early return
            // after it, must release the guard again.
            if (!TOPInitManager.getInstance().isInitSuccess()) {
                if (callback != null) {
                    callback.onFailed(TOPErrorUtils.getTopError(7211));
                }
                dismissDialog(loadingDialog);
                noPaymentRunning.set(true);
                return;
            }
            // Constants.logged is a static flag shared with the login code. When it is false,
            // control jumps to the 7200 branch at the end of the method.
            if (Constants.logged) {
                List<String> supportPaymentList = TOPStaticChannelConfig.getPayment();
                if (supportPaymentList == null || supportPaymentList.isEmpty()) {
                    if (callback != null) {
                        callback.onFailed(TOPErrorUtils.getTopError(7002));
                    }
                    // Failure uploads carry the current Constants.traceId and the same TOPError
                    // that was passed to callback.
                    TOPLogEventUtils.uploadPayLog("Pay", "startPay", "", Constants.traceId, "", "", 0, false, TOPErrorUtils.getTopError(7002), "");
                    dismissDialog(loadingDialog);
                    noPaymentRunning.set(true);
                    return;
                }
                if (parameter != null) {
                    // A passed parameter check is logged with the product id before the plugin is
                    // resolved.
                    TOPLogEventUtils.uploadPayLog("parameters", "startPay", "", Constants.traceId, "", parameter.getProductId(), 0, true, null, "");
                } else {
                    if (callback != null) {
                        callback.onFailed(TOPErrorUtils.getTopError(7001));
                    }
                    TOPLogEventUtils.uploadPayLog("parameters", "startPay", "", Constants.traceId, "", "", 0, false, TOPErrorUtils.getTopError(7001), "");
                    dismissDialog(loadingDialog);
                    noPaymentRunning.set(true);
                    return;
                }
                // Only the first entry is used, so the order of the list chooses the plugin.
                // Example: if the channel lists [A, B], only A's plugin is looked up, and B is
                // never tried even when A has no plugin.
                String paymentMethod = supportPaymentList.get(0);
                final TOPPayPlugin plugin = TOPPayPluginFactory.getInstance().getPayPlugin(paymentMethod);
                if (null == plugin) {
                    if (callback != null) {
                        callback.onFailed(TOPErrorUtils.getTopError(7003));
                    }
                    TOPLogEventUtils.uploadPayLog("parameters", "startPay", "", Constants.traceId, "", "", 0, false, TOPErrorUtils.getTopError(7003), "");
                    dismissDialog(loadingDialog);
                    noPaymentRunning.set(true);
                    return;
                }
                // The CATAPPULT_IAP plugin pays without a server order and receives an empty
                // TOPOrderInfo. The guard is released as soon as plugin.pay returns, not when the
                // plugin later reports to callback.
                if (TOPPluginTypeEnum.CATAPPULT_IAP.getType().equals(paymentMethod)) {
                    plugin.pay(activity, new TOPOrderInfo(), parameter, role, callback);
                    dismissDialog(loadingDialog);
                    noPaymentRunning.set(true);
                } else {
                    // Every other method first creates an order on the server through buyProduct.
                    // The guard and the loading dialog stay held until that request answers.
                    TOPCommonNetApi.getInstance().buyProduct(parameter, role, new TOPCallback<TOPOrderData>() {
                        @Override
                        public void onSuccess(TOPOrderData data) {
                            // The server order id and pay secret reach the plugin inside a
                            // TOPOrderInfo. As on the CATAPPULT_IAP path, the guard is freed once
                            // plugin.pay returns.
                            plugin.pay(activity, new TOPOrderInfo(data.getId(), data.getPaySecret()), parameter, role, callback);
                            dismissDialog(loadingDialog);
                            noPaymentRunning.set(true);
                        }

                        @Override
                        public void onFailed(TOPError error) {
                            dismissDialog(loadingDialog);
                            if (callback != null) {
                                callback.onFailed(error);
                            }
                            // For code 6003 the caller is told first, and then a hint dialog
                            // offers to open the account center. The class is loaded by name; if
                            // the app lacks it, only a stack trace is printed and no dialog
                            // appears.
                            if (error.getCode() == 6003) {
                                try {
                                    Class<?> clsForAccountCenter = Class.forName("com.dradatro.topsdk.sdk.ui.TOPAccountCenterActivity");
                                    showPayBindHint(activity, clsForAccountCenter);
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The guard is released after the hint dialog is shown, so a new
                            // payment can start while that dialog is still open.
                            noPaymentRunning.set(true);
                        }
                    });
                }
            } else {
                // Not logged in: pay fails with 7200 and releases the guard like the other early
                // exits.
                if (callback != null) {
                    callback.onFailed(TOPErrorUtils.getTopError(7200));
                }
                TOPLogEventUtils.uploadPayLog("Pay", "startPay", "", Constants.traceId, "", "", 0, false, TOPErrorUtils.getTopError(7200), "");
                dismissDialog(loadingDialog);
                noPaymentRunning.set(true);
            }
        } else {
            // Another payment holds the guard. The caller gets 7019, the guard stays with that
            // payment, and no loading dialog is shown on this path.
            if (callback != null) {
                callback.onFailed(TOPErrorUtils.getTopError(7019));
            }
            TOPLogEventUtils.uploadPayLog("Pay", "startPay", "", Constants.traceId, "", "", 0, false, TOPErrorUtils.getTopError(7019), "");
        }
    }

    /**
     * Runs the same checks as pay but without the guard or a loading dialog: init, login, the
     * payment list, a non-empty skuList (70010), then a plugin for the first payment method. That
     * plugin performs the query and reports to callback. When the channel lists no payment method,
     * the method returns without calling callback or logging.
     */
    @Override
    public final void querySkuDetailsOut(Activity activity, List<String> skuList, TOPCallback<String> callback) {
        if (!TOPInitManager.getInstance().isInitSuccess()) {
            if (callback != null) {
                callback.onFailed(TOPErrorUtils.getTopError(7211));
            }
            return;
        }
        if (Constants.logged) {
            List<String> supportPaymentList = TOPStaticChannelConfig.getPayment();
            if (supportPaymentList == null || supportPaymentList.isEmpty()) {
                return;
            }
            if (null != skuList && !skuList.isEmpty()) {
                // The sku list is serialized with Gson into a success log before the plugin is
                // resolved. A query that then fails with 7003 therefore uploads both a success
                // entry and a failure entry.
                TOPLogEventUtils.uploadPayLog("queryOutSuccess", "startPay", "", Constants.traceId, "", "", 0, true, null, new Gson().toJson(skuList));
                String paymentMethod = supportPaymentList.get(0);
                TOPPayPlugin plugin = TOPPayPluginFactory.getInstance().getPayPlugin(paymentMethod);
                if (null == plugin) {
                    if (callback != null) {
                        callback.onFailed(TOPErrorUtils.getTopError(7003));
                    }
                    TOPLogEventUtils.uploadPayLog("queryOutFailed", "startPay", "", Constants.traceId, "", "", 0, false, TOPErrorUtils.getTopError(7003), "");
                    return;
                }
                plugin.querySkuDetailsOut(activity, skuList, callback);
            } else {
                if (callback != null) {
                    callback.onFailed(TOPErrorUtils.getTopError(70010));
                }
                TOPLogEventUtils.uploadPayLog("queryOutFailed", "startPay", "", Constants.traceId, "", "", 0, false, TOPErrorUtils.getTopError(70010), "");
            }
        } else {
            if (callback != null) {
                callback.onFailed(TOPErrorUtils.getTopError(7200));
            }
            TOPLogEventUtils.uploadPayLog("queryOutFailed", "startPay", "", Constants.traceId, "", "", 0, false, TOPErrorUtils.getTopError(7200), "");
        }
    }

    /**
     * onCreate, onStart, onResume, onPause, onStop, onRestart, onNewIntent, onActivityResult and
     * onRequestPermissionsResult have empty bodies; of the lifecycle hooks, only onDestroy does
     * work.
     */
    @Override
    public final void onCreate(final Context context, Bundle savedInstanceState) {

    }

    @Override
    public final void onStart(Context context) {

    }

    @Override
    public final void onResume(Context context) {

    }

    @Override
    public final void onPause(Context context) {

    }

    @Override
    public final void onStop(Context context) {

    }

    @Override
    public final void onDestroy(Context context) {
        // The four teardown calls share one try block, so an exception from an earlier call skips
        // the later ones. The exception is printed and logged, not rethrown.
        try {
            TOPPayPluginFactory.getInstance().onDestroy(context);
            TOPAnalyticEventUtils.destroyTimer();
            TOPLogEventUtils.destroyTimer();
            TOPHeartbeatEventUtils.destroyTimer();
        } catch (Exception e) {
            e.printStackTrace();
            TOPLog.e(e.getMessage());
        }
    }

    @Override
    public final void onRestart(Context context) {

    }

    @Override
    public final void onNewIntent(Context context, Intent intent) {

    }

    @Override
    public final void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public final void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Same as authorizationLogin with GUEST, so the result arrives through the registered login
     * callback.
     */
    @Override
    public final void guestLogin(Activity activity) {
        authorizationLogin(activity, PlatformTypeEnum.GUEST);
    }

    @Override
    public final void authorizationLogin(Activity activity, PlatformTypeEnum type) {
        // Nothing is returned here. A failure before init goes to the login callback registered
        // under the Login request code, and a null registration means that failure goes
        // unreported.
        if (!TOPInitManager.getInstance().isInitSuccess()) {
            TOPCallback<TOPUserInfo> callback = TOPCallbackManager.getLoginCallback(TOPCallbackManager.RequestCodeOffset.Login.toRequestCode());
            if (null != callback) {
                callback.onFailed(TOPErrorUtils.getTopError(7211));
            }
            return;
        }
        // The auth flow runs in TOPInvisibleAuthActivity, which reads the platform type and the
        // action "auth" from the extras. bindPlatform and unbindPlatform start the same activity
        // with "bind" and "unbind".
        Intent intent = new Intent(activity, TOPInvisibleAuthActivity.class);
        intent.putExtra("PlatformType", type.getType());
        intent.putExtra("action", "auth");
        activity.startActivity(intent);
    }

    @Override
    public final void autoLogin(Activity activity) {
        // The registered callback is fetched before the checks so that each failure path below can
        // report to it.
        TOPCallback<TOPUserInfo> callback = TOPCallbackManager.getLoginCallback(TOPCallbackManager.RequestCodeOffset.Login.toRequestCode());
        if (!TOPInitManager.getInstance().isInitSuccess()) {
            if (null != callback) {
                callback.onFailed(TOPErrorUtils.getTopError(7211));
            }
            return;
        }
        // This checks a login stored in shared preferences, not Constants.logged. The stored token
        // is sent as an ACCESS_TOKEN login, and the result is handled by a LoginResultCallback
        // built from the activity and the registered callback.
        if (!TOPSPUtils.isLogin(activity.getApplicationContext())) {
            if (null != callback) {
                callback.onFailed(TOPErrorUtils.getTopError(7200));
            }
            return;
        }
        TOPLoginParameter parameters = new TOPLoginParameter("TOKEN", "TOKEN", TOPAuthTypeEnum.ACCESS_TOKEN);
        parameters.setAccessToken(TOPSPUtils.getToken(activity.getApplicationContext()));
        AccountNetApi.get().login(parameters, new LoginResultCallback(activity, callback));
    }

    @Override
    public final void registerLoginCallback(TOPCallback<TOPUserInfo> callback) {
        // The key is RequestCodeOffset.Login's request code, the same key that authorizationLogin,
        // guestLogin and autoLogin read.
        TOPCallbackManager.registerLoginCallback(TOPCallbackManager.RequestCodeOffset.Login.toRequestCode(), callback);
    }

    @Override
    public final void unregisterLoginCallback() {
        TOPCallbackManager.unregisterLoginCallback(TOPCallbackManager.RequestCodeOffset.Login.toRequestCode());
    }

    @Override
    public final void logout(Activity activity) {
        // The init and login failures below report to the registered callback but leave it
        // registered; only the branches that finish, cancel or redirect the logout call
        // unregisterLogoutCallback.
        final TOPCallback<Boolean> callback = TOPCallbackManager.getLogoutCallback(TOPCallbackManager.RequestCodeOffset.Logout.toRequestCode());
        if (!TOPInitManager.getInstance().isInitSuccess()) {
            if (null != callback) {
                callback.onFailed(TOPErrorUtils.getTopError(7211));
            }
            return;
        }
        if (!Constants.logged) {
            if (null != callback) {
                callback.onFailed(TOPErrorUtils.getTopError(7200));
            }
            return;
        }
        // A guest first sees a confirmation dialog when the channel config enables isLogoutToast.
        // Other users, and guests without that setting, are logged out directly: success is
        // reported, the callback is unregistered, AccountNetApi logs out and stored user data is
        // cleared, in that order.
        if (TOPSPUtils.isGuest(activity.getApplication())) {
            if (TOPStaticChannelConfig.isLogoutToast()) {
                new TOPHintDialog(activity)
                        .setTitle(activity.getResources().getString(R.string.top_hint))
                        .setMessage(activity.getResources().getString(R.string.top_logout_hint))
                        .setNegative(activity.getResources().getString(R.string.top_logout))
                        .setPositive(activity.getResources().getString(R.string.top_go_to_bind))
                        .setOnClickBottomListener(new TOPHintDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                try {
                                    // Choosing bind from inside the account center reports 7212
                                    // instead of opening it again. Anywhere else, the account
                                    // center is opened by class name with no transition animation.
                                    // Either way the logout callback is unregistered and the user
                                    // stays logged in.
                                    if ("com.dradatro.topsdk.sdk.ui.TOPAccountCenterActivity".equals(activity.getComponentName().getClassName())) {
                                        if (null != callback) {
                                            callback.onFailed(TOPErrorUtils.getTopError(7212));
                                        }
                                        unregisterLogoutCallback();
                                    } else {
                                        unregisterLogoutCallback();
                                        Class<?> clsForAccountCenter = Class.forName("com.dradatro.topsdk.sdk.ui.TOPAccountCenterActivity");
                                        Intent intent = new Intent(activity, clsForAccountCenter);
                                        activity.startActivity(intent);
                                        activity.overridePendingTransition(0, 0);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onNegativeClick() {
                                if (null != callback) {
                                    callback.onSuccess(true);
                                }
                                unregisterLogoutCallback();
                                AccountNetApi.get().logout();
                                TOPSPUtils.clearSpUserData(activity.getApplicationContext());
                            }

                            @Override
                            public void onCloseClick() {
                                if (null != callback) {
                                    callback.onFailed(TOPErrorUtils.getTopError(7212));
                                }
                                unregisterLogoutCallback();
                            }
                        })
                        .show();
            } else {
                if (null != callback) {
                    callback.onSuccess(true);
                }
                unregisterLogoutCallback();
                AccountNetApi.get().logout();
                TOPSPUtils.clearSpUserData(activity.getApplicationContext());
            }
        } else {
            if (null != callback) {
                callback.onSuccess(true);
            }
            unregisterLogoutCallback();
            AccountNetApi.get().logout();
            TOPSPUtils.clearSpUserData(activity.getApplicationContext());
        }
    }

    @Override
    public final void registerLogoutCallback(TOPCallback<Boolean> callback) {
        TOPCallbackManager.registerLogoutCallback(TOPCallbackManager.RequestCodeOffset.Logout.toRequestCode(), callback);
    }

    @Override
    public final void unregisterLogoutCallback() {
        TOPCallbackManager.unregisterLogoutCallback(TOPCallbackManager.RequestCodeOffset.Logout.toRequestCode());
    }

    /**
     * Only logs when init has not succeeded; eventId, param1 and param2 are not used in any case.
     */
    @Override
    public final void onEvent(String eventId, String param1, String param2) {
        if (!TOPInitManager.getInstance().isInitSuccess()) {
            TOPLog.e("您的初始化未完成，请在先调用init(Context context, String appId, TOPCallback<Boolean> callback);进行初始化操作");
        }
    }

    /**
     * getUserInfo and getUserBindInfo both check init (7211) and then login (7200), and on success
     * hand the callback straight to AccountNetApi.
     */
    @Override
    public final void getUserInfo(final TOPCallback<TOPUserInfo> callback) {
        if (!TOPInitManager.getInstance().isInitSuccess()) {
            if (callback != null) {
                callback.onFailed(TOPErrorUtils.getTopError(7211));
            }
            return;
        }
        if (Constants.logged) {
            AccountNetApi.get().getUserInfo(callback);
        } else {
            if (callback != null) {
                callback.onFailed(TOPErrorUtils.getTopError(7200));
            }
        }
    }

    @Override
    public final void getUserBindInfo(final TOPCallback<List<String>> callback) {
        if (!TOPInitManager.getInstance().isInitSuccess()) {
            if (callback != null) {
                callback.onFailed(TOPErrorUtils.getTopError(7211));
            }
            return;
        }
        if (Constants.logged) {
            AccountNetApi.get().getUserBindInfo(callback);
        } else {
            if (callback != null) {
                callback.onFailed(TOPErrorUtils.getTopError(7200));
            }
        }
    }

    @Override
    public final void bindPlatform(Activity activity, PlatformTypeEnum type) {
        // Failures go to the registered bind-status callback together with the platform type, so
        // one callback can tell which platform failed. TOPInvisibleAuthActivity does the actual
        // binding with action "bind".
        TOPBindCallback callback = TOPCallbackManager.getBindStatusCallback(TOPCallbackManager.RequestCodeOffset.BindStatus.toRequestCode());
        if (!TOPInitManager.getInstance().isInitSuccess()) {
            if (null != callback) {
                callback.onFailed(type, TOPErrorUtils.getTopError(7211));
            }
            return;
        }
        if (!Constants.logged) {
            if (null != callback) {
                callback.onFailed(type, TOPErrorUtils.getTopError(7200));
            }
            return;
        }
        final Intent intent = new Intent(activity, TOPInvisibleAuthActivity.class);
        intent.putExtra("PlatformType", type.getType());
        intent.putExtra("action", "bind");
        activity.startActivity(intent);
    }

    @Override
    public final void unbindPlatform(Activity activity, PlatformTypeEnum type) {
        // Mirrors bindPlatform, with the same checks and failure reporting, but passes action
        // "unbind".
        TOPBindCallback callback = TOPCallbackManager.getBindStatusCallback(TOPCallbackManager.RequestCodeOffset.BindStatus.toRequestCode());
        if (!TOPInitManager.getInstance().isInitSuccess()) {
            if (null != callback) {
                callback.onFailed(type, TOPErrorUtils.getTopError(7211));
            }
            return;
        }
        if (!Constants.logged) {
            if (null != callback) {
                callback.onFailed(type, TOPErrorUtils.getTopError(7200));
            }
            return;
        }
        final Intent intent = new Intent(activity, TOPInvisibleAuthActivity.class);
        intent.putExtra("PlatformType", type.getType());
        intent.putExtra("action", "unbind");
        activity.startActivity(intent);
    }

    @Override
    public final void registerBindStatusCallback(TOPBindCallback callback) {
        // This is the key that bindPlatform and unbindPlatform read their callback from.
        TOPCallbackManager.registerBindStatusCallback(TOPCallbackManager.RequestCodeOffset.BindStatus.toRequestCode(), callback);
    }

    @Override
    public final void unregisterBindStatusCallback() {
        TOPCallbackManager.unregisterBindStatusCallback(TOPCallbackManager.RequestCodeOffset.BindStatus.toRequestCode());
    }

    /**
     * Before init this only logs and returns without calling callback, unlike most methods here,
     * which fail with 7211.
     */
    @Override
    public final void getChannelAgreement(final TOPCallback<TOPChannelAgreementData> callback) {
        if (!TOPInitManager.getInstance().isInitSuccess()) {
            TOPLog.e("您的初始化未完成，请在先调用init(Context context, String appId, TOPCallback<Boolean> callback);进行初始化操作");
            return;
        }
        AccountNetApi.get().getChannelAgreement(callback);
    }

    /**
     * After init, forwards the agreement string to AccountNetApi; before init it only logs.
     */
    @Override
    public final void agreementChecked(String agreement) {
        if (!TOPInitManager.getInstance().isInitSuccess()) {
            TOPLog.e("您的初始化未完成，请在先调用init(Context context, String appId, TOPCallback<Boolean> callback);进行初始化操作");
            return;
        }
        AccountNetApi.get().agreementChecked(agreement);
    }

    /**
     * Returns an empty string before init, and otherwise the channel id held in Constants.
     */
    @Override
    public final String getChannel() {
        if (!TOPInitManager.getInstance().isInitSuccess()) {
            TOPLog.e("您的初始化未完成，请在先调用init(Context context, String appId, TOPCallback<Boolean> callback);进行初始化操作");
            return "";
        }
        return Constants.channelId;
    }

    /**
     * Shows the dialog offered after a 6003 pay error. Button handling is left to
     * AccountCenterRedirectListener, which receives the activity and the account center class.
     */
    private static void showPayBindHint(final Activity activity, final Class<?> clsForAccountCenter) {
        new TOPHintDialog(activity)
                .setTitle(activity.getResources().getString(R.string.top_hint))
                .setMessage(activity.getResources().getString(R.string.top_pay_hint))
                .setNegative(activity.getResources().getString(R.string.top_cancel))
                .setPositive(activity.getResources().getString(R.string.top_go_to_bind))
                .setOnClickBottomListener(new AccountCenterRedirectListener(activity, clsForAccountCenter))
                .show();
    }

    /**
     * Accepts null and already dismissed dialogs, so pay can call it on every exit without
     * checking first.
     */
    private static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public final String getSDKVersion() {
        return "1.6.0.8";
    }

    /**
     * Reads the stored token straight from TOPSPUtils, with no init or login check.
     */
    @Override
    public final String getLastSignedInToken(Context context) {
        return TOPSPUtils.getToken(context);
    }

    /**
     * Builds a user from the stored app user id, name, guest flag and token, with no init or login
     * check and no network call.
     */
    @Override
    public final TOPUserInfo getLastSignedInUserData(Context context) {
        return new TOPUserInfo(TOPSPUtils.getAppUserId(context), TOPSPUtils.getUserName(context), TOPSPUtils.isGuest(context), TOPSPUtils.getToken(context));
    }
}
