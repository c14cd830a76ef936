package com.dradatro.topsdk.api.impl;

import android.app.Activity;
import android.content.Intent;

import com.dradatro.topsdk.core.ui.TOPHintDialog;

/**
 * The pay bind hint's buttons: positive opens the account center; cancel and close only dismiss.
 */
final class AccountCenterRedirectListener implements TOPHintDialog.OnClickBottomListener {
    private final Activity activity;
    private final Class<?> accountCenter;

    AccountCenterRedirectListener(Activity activity, Class<?> accountCenter) {
        this.activity = activity;
        this.accountCenter = accountCenter;
    }

    @Override
    public void onPositiveClick() {
        activity.startActivity(new Intent(activity, accountCenter));
    }

    @Override
    public void onNegativeClick() {
    }

    @Override
    public void onCloseClick() {
    }
}
