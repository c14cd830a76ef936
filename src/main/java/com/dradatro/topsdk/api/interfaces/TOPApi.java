package com.dradatro.topsdk.api.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradatro.topsdk.api.bean.TOPChannelAgreementData;
import com.dradatro.topsdk.api.bean.TOPUserInfo;
import com.dradatro.topsdk.api.listener.TOPBindCallback;
import com.dradatro.topsdk.core.bean.TOPPayParameters;
import com.dradatro.topsdk.core.bean.TOPPaymentData;
import com.dradatro.topsdk.core.bean.TOPRoleInfo;
import com.dradatro.topsdk.core.enums.PlatformTypeEnum;
import com.dradatro.topsdk.core.listener.TOPCallback;

import java.util.List;

/**
 * The SDK as the game calls it.
 */
public interface TOPApi {
    void init(Context context, TOPCallback<Boolean> callback);

    void init(Context context, String appId, TOPCallback<Boolean> callback);

    void setDebugEnabled(boolean debug);

    void pay(Activity activity, TOPPayParameters parameter, TOPRoleInfo role, TOPCallback<TOPPaymentData> callback);

    void querySkuDetailsOut(Activity activity, List<String> skuList, TOPCallback<String> callback);

    void onCreate(Context context, Bundle savedInstanceState);

    void onStart(Context context);

    void onResume(Context context);

    void onPause(Context context);

    void onStop(Context context);

    void onDestroy(Context context);

    void onRestart(Context context);

    void onNewIntent(Context context, Intent intent);

    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults);

    void guestLogin(Activity activity);

    void authorizationLogin(Activity activity, PlatformTypeEnum type);

    void autoLogin(Activity activity);

    void registerLoginCallback(TOPCallback<TOPUserInfo> callback);

    void unregisterLoginCallback();

    void logout(Activity activity);

    void registerLogoutCallback(TOPCallback<Boolean> callback);

    void unregisterLogoutCallback();

    void onEvent(String eventId, String param1, String param2);

    void getUserInfo(TOPCallback<TOPUserInfo> callback);

    void getUserBindInfo(TOPCallback<List<String>> callback);

    void bindPlatform(Activity activity, PlatformTypeEnum type);

    void unbindPlatform(Activity activity, PlatformTypeEnum type);

    void registerBindStatusCallback(TOPBindCallback callback);

    void unregisterBindStatusCallback();

    void getChannelAgreement(TOPCallback<TOPChannelAgreementData> callback);

    void agreementChecked(String agreement);

    String getChannel();

    String getSDKVersion();

    String getLastSignedInToken(Context context);

    TOPUserInfo getLastSignedInUserData(Context context);
}
