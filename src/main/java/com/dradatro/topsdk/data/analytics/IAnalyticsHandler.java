/*
 * Each handler names its channel through getChannelType and offers one method per game event, such
 * as levels, purchases and virtual currency, plus a generic report for named events with string
 * values.
 */
package com.dradatro.topsdk.data.analytics;

import android.content.Context;

import java.util.Map;

/**
 * One analytics SDK that game events are forwarded to.
 */
public interface IAnalyticsHandler {
    /**
     * Lets callers pick out or skip a handler by its TOPDataChannelType.
     */
    TOPDataChannelType getChannelType();

    void init(Context context);

    void activate(Context context);

    void report(String eventName, Map<String, String> eventValues, TOPDataChannelType extraChannel);

    void tutorialBeginEvent();

    void tutorialCompleteEvent(String tutorialName, boolean success);

    void levelStartEvent(String levelName);

    void levelEndEvent(String levelName, boolean success);

    void loginEvent(String loginBy);

    /**
     * orderEvent and purchaseEvent take the same TOPPurchaseData record.
     */
    void orderEvent(TOPPurchaseData purchaseData);

    void purchaseEvent(TOPPurchaseData purchaseData);

    void spendVirtualCurrencyEvent(String currencyName, int currencyAmount, String itemName);

    void earnVirtualCurrencyEvent(String currencyName, int currencyAmount);

    void signupEvent(String method);

    void shareEvent(String method, String contentType, String itemId);

    void unlockAchievementEvent(String achievementId);

    void levelUpEvent(int level, String character);

    void setAccountId(String accountId);
}
