/*
 * The contract each payment method implements, as TOPPayPluginFactory drives it: init once when
 * the plugin is created, then pay and querySkuDetailsOut, then onDestroy when all plugins are
 * released.
 */
package com.dradatro.topsdk.core.plugin;

import android.app.Activity;
import android.content.Context;

import com.dradatro.topsdk.core.bean.TOPOrderInfo;
import com.dradatro.topsdk.core.bean.TOPPayParameters;
import com.dradatro.topsdk.core.bean.TOPPaymentData;
import com.dradatro.topsdk.core.bean.TOPRoleInfo;
import com.dradatro.topsdk.core.listener.TOPCallback;

import java.util.List;

/**
 * One payment method.
 */
public interface TOPPayPlugin {
    void init(Context context);

    void pay(Activity activity, TOPOrderInfo orderInfo, TOPPayParameters parameters, TOPRoleInfo role, TOPCallback<TOPPaymentData> callback);

    /**
     * The SKU details come back as a single string through the callback.
     */
    void querySkuDetailsOut(Activity activity, List<String> skuList, TOPCallback<String> callback);

    void onDestroy(Context context);
}
