/*
 * Sends SDK analytics events to Facebook App Events through one `AppEventsLogger`. `init` creates
 * that logger from the application context. Before that, it turns on Facebook debug and app-event
 * logging when the boolean resource is set. Each event method copies its arguments into a `Bundle`
 * under Facebook or custom keys and logs a fixed event name. Each method that uses the logger
 * returns without logging while it is null, so calls made before a successful `init` are dropped.
 * `setAccountId`, and the user-ID step of `loginEvent`, use the static `setUserID` and so take
 * effect even before `init`.
 */
package com.dradatro.topsdk.facebook.data.handler;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.dradatro.topsdk.data.analytics.IAnalyticsHandler;
import com.dradatro.topsdk.data.analytics.TOPDataChannelType;
import com.dradatro.topsdk.data.analytics.TOPPurchaseData;
import com.dradatro.topsdk.data.common.BasicConstants;
import com.dradatro.topsdk.facebook.data.R;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Iterator;
import java.util.Map;

public class FacebookDataHandler implements IAnalyticsHandler {
    private Context context = null;

    private AppEventsLogger appEventsLogger;

    @Override
    public void init(Context context) {
        // A null context leaves the logger null, so every later report is silently dropped.
        if (context == null) {
            return;
        }

        this.context = context.getApplicationContext();

        boolean enable = this.context.getResources().getBoolean(R.bool.facebook_data_enable_debug_log);
        // Debug and app-event logging are only ever switched on here, never off.
        if (enable) {
            FacebookSdk.setIsDebugEnabled(enable);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }

        this.appEventsLogger = AppEventsLogger.newLogger(this.context);
    }

    @Override
    public void report(String eventName, Map<String, String> values, TOPDataChannelType channelType) {
        if (this.appEventsLogger == null) {
            return;
        }

        Bundle parameters = new Bundle();
        // A null map still logs the event, just with no parameters.
        if (values != null) {
            // Each map entry is copied as a string parameter under its own key.
            Iterator<Map.Entry<String, String>> entries = values.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, String> entry = entries.next();
                String key = entry.getKey();
                String value = entry.getValue();
                parameters.putString(key, value);
            }
        }
        this.appEventsLogger.logEvent(eventName, parameters);
    }

    @Override
    public TOPDataChannelType getChannelType() {
        return TOPDataChannelType.Facebook;
    }

    @Override
    public void earnVirtualCurrencyEvent(String contentId, int count) {
        if (this.appEventsLogger == null) {
            return;
        }

        Bundle parameters = new Bundle();
        parameters.putString("name", contentId);
        // The count is stored as a string, e.g. 5 becomes "5". `levelEndEvent` and
        // `tutorialCompleteEvent` use `putInt` for their flags instead.
        parameters.putString("count", count + "");

        this.appEventsLogger.logEvent("earn_virtual_currency", parameters);
    }

    @Override
    public void loginEvent(String roleName) {
        // The user ID comes from `BasicConstants.uid`, not from the argument. It is set before the
        // logger check, so it applies even if `init` has not run. The `roleName` argument is
        // logged as the login method.
        if (!TextUtils.isEmpty(BasicConstants.uid)) {
            AppEventsLogger.setUserID(BasicConstants.uid);
        }

        if (this.appEventsLogger == null) {
            return;
        }

        Bundle parameters = new Bundle();
        parameters.putString("method", roleName);

        this.appEventsLogger.logEvent("login", parameters);
    }

    @Override
    public void signupEvent(String roleName) {
        if (this.appEventsLogger == null) {
            return;
        }

        Bundle parameters = new Bundle();
        parameters.putString("fb_registration_method", roleName);
        this.appEventsLogger.logEvent("fb_mobile_complete_registration", parameters);
    }

    @Override
    public void setAccountId(String roleId) {
        // A static call with no logger check, so it works before `init`.
        AppEventsLogger.setUserID(roleId);
    }

    @Override
    public void levelStartEvent(String levelStart) {
        if (this.appEventsLogger == null) {
            return;
        }

        Bundle parameters = new Bundle();
        parameters.putString("level_name", levelStart);

        this.appEventsLogger.logEvent("level_start", parameters);
    }

    @Override
    public void levelEndEvent(String levelEnd, boolean success) {
        if (this.appEventsLogger == null) {
            return;
        }

        Bundle parameters = new Bundle();
        parameters.putString("level_name", levelEnd);
        // The boolean is sent as an int: true becomes 1 and false becomes 0.
        parameters.putInt("success", success ? 1 : 0);

        this.appEventsLogger.logEvent("level_end", parameters);
    }

    @Override
    public void levelUpEvent(int levelUp, String roleName) {
        if (this.appEventsLogger == null) {
            return;
        }

        Bundle parameters = new Bundle();
        // The level number is sent as a string, e.g. 12 becomes "12".
        parameters.putString("fb_level", levelUp + "");
        parameters.putString("role_name", roleName);

        this.appEventsLogger.logEvent("fb_mobile_level_achieved", parameters);
    }

    @Override
    public void shareEvent(String shareTo, String contentDescription, String contentId) {
        if (this.appEventsLogger == null) {
            return;
        }

        Bundle parameters = new Bundle();
        parameters.putString("method", shareTo);
        parameters.putString("content_type", contentDescription);
        parameters.putString("content_id", contentId);

        this.appEventsLogger.logEvent("share", parameters);
    }

    @Override
    public void spendVirtualCurrencyEvent(String contentId, int count, String goodsName) {
        if (this.appEventsLogger == null) {
            return;
        }

        Bundle parameters = new Bundle();
        parameters.putString("fb_content_id", contentId);
        parameters.putString("count", count + "");
        parameters.putString("goods_name", goodsName);

        this.appEventsLogger.logEvent("fb_mobile_spent_credits", parameters);
    }

    @Override
    public void orderEvent(TOPPurchaseData data) {
        // A null purchase record is dropped along with the uninitialised case.
        if (this.appEventsLogger == null || data == null) {
            return;
        }

        Bundle parameters = new Bundle();
        parameters.putInt("fb_num_items", data.getQuantity());
        parameters.putString("fb_content_id", data.getOrderId());
        // Always sends "1", whatever is in the purchase data.
        parameters.putString("fb_payment_info_available", "1");
        parameters.putString("fb_currency", data.getCurrency());
        parameters.putString("product_id", data.getProductId());
        parameters.putString("receipt_id", data.getReceiptId());

        // Revenue is passed as the event's value to sum. Unlike `purchaseEvent`, the currency here
        // is only copied as a string and is not checked.
        this.appEventsLogger.logEvent("fb_mobile_initiated_checkout", data.getRevenue(), parameters);
    }

    @Override
    public void purchaseEvent(TOPPurchaseData data) {
        if (this.appEventsLogger == null || data == null) {
            return;
        }

        Bundle parameters = new Bundle();
        parameters.putInt("fb_num_items", data.getQuantity());
        parameters.putString("fb_content_id", data.getOrderId());
        parameters.putString("fb_currency", data.getCurrency());
        parameters.putString("product_id", data.getProductId());
        parameters.putString("receipt_id", data.getReceiptId());

        // Currency.getInstance throws when the currency is null or is not an ISO 4217 code; the
        // report is then skipped.
        Currency currency;
        try {
            currency = Currency.getInstance(data.getCurrency());
        } catch (NullPointerException | IllegalArgumentException e) {
            return;
        }
        // Revenue is converted with `BigDecimal.valueOf` for `logPurchase`, and the parameters go
        // along as extra event data.
        this.appEventsLogger.logPurchase(BigDecimal.valueOf(data.getRevenue()), currency, parameters);
    }

    @Override
    public void unlockAchievementEvent(String description) {
        if (this.appEventsLogger == null) {
            return;
        }

        Bundle parameters = new Bundle();
        parameters.putString("fb_description", description);

        this.appEventsLogger.logEvent("fb_mobile_achievement_unlocked", parameters);
    }

    @Override
    public void tutorialBeginEvent() {
        if (this.appEventsLogger == null) {
            return;
        }

        // Logged with no parameters.
        this.appEventsLogger.logEvent("tutorial_begin");
    }

    @Override
    public void tutorialCompleteEvent(String searchString, boolean success) {
        if (this.appEventsLogger == null) {
            return;
        }

        Bundle parameters = new Bundle();
        parameters.putString("fb_content", searchString);
        parameters.putInt("fb_success", success ? 1 : 0);

        this.appEventsLogger.logEvent("fb_mobile_tutorial_completion", parameters);
    }

    @Override
    public void activate(Context context) {
        if (this.appEventsLogger == null) {
            return;
        }

        // The `context` argument is not read; the event goes through the logger created in `init`.
        this.appEventsLogger.logEvent("fb_mobile_activate_app");
    }

}
