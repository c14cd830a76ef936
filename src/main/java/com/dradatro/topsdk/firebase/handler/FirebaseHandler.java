/*
 * Forwards the SDK's analytics events to Firebase Analytics, turning each call's arguments into a
 * Bundle keyed by Firebase's predefined event and parameter names. init must run first: it fetches
 * the FirebaseAnalytics instance, and until then every logging method returns without doing
 * anything. report passes arbitrary string events through, while each typed method maps to one
 * predefined event; loginEvent and setAccountId also set the Firebase user ID.
 */
package com.dradatro.topsdk.firebase.handler;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dradatro.topsdk.data.analytics.IAnalyticsHandler;
import com.dradatro.topsdk.data.analytics.TOPDataChannelType;
import com.dradatro.topsdk.data.analytics.TOPPurchaseData;
import com.dradatro.topsdk.data.common.BasicConstants;

import java.util.Map;

/**
 * Google Firebase
 */
public class FirebaseHandler implements IAnalyticsHandler {

	/**
	 * Null until init; each logging method checks it first, so events sent earlier are dropped,
	 * not queued.
	 */
	private FirebaseAnalytics mFirebaseAnalytics;

	@Override
	public TOPDataChannelType getChannelType() {
		return TOPDataChannelType.Firebase;
	}

	@Override
	public void init(Context context) {
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
	}

	@Override
	public void activate(Context context) {

	}

	@Override
	public void report(String eventName, Map<String, String> eventValues, TOPDataChannelType extraChannel) {
		if (mFirebaseAnalytics == null) {
			return;
		}
		// Each map entry becomes a string parameter; a null map logs the event with an empty
		// Bundle, and the event name and keys pass through unchanged.
		Bundle params = new Bundle();
		if (eventValues != null) {
			for (Map.Entry<String, String> entry : eventValues.entrySet()) {
				params.putString(entry.getKey(), entry.getValue());
			}
		}
		mFirebaseAnalytics.logEvent(eventName, params);
	}

	@Override
	public void tutorialBeginEvent() {
		if (mFirebaseAnalytics == null) {
			return;
		}
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_BEGIN, null);
	}

	@Override
	public void tutorialCompleteEvent(String tutorialName, boolean success) {
		if (mFirebaseAnalytics == null) {
			return;
		}
		Bundle b = new Bundle();
		// tutorial_name is a custom key, not one of the predefined Firebase parameter constants.
		b.putString("tutorial_name", tutorialName);
		b.putBoolean(FirebaseAnalytics.Param.SUCCESS, success);
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE, b);
	}

	@Override
	public void levelStartEvent(String levelName) {
		if (mFirebaseAnalytics == null) {
			return;
		}
		Bundle b = new Bundle();
		b.putString(FirebaseAnalytics.Param.LEVEL_NAME, levelName);
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_START, b);
	}

	@Override
	public void levelEndEvent(String levelName, boolean success) {
		if (mFirebaseAnalytics == null) {
			return;
		}
		Bundle b = new Bundle();
		b.putString(FirebaseAnalytics.Param.LEVEL_NAME, levelName);
		b.putBoolean(FirebaseAnalytics.Param.SUCCESS, success);
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_END, b);
	}

	@Override
	public void loginEvent(String loginBy) {
		if (mFirebaseAnalytics == null) {
			return;
		}

		// The user ID comes from the shared BasicConstants.uid, not from loginBy; when uid is null
		// or empty, any ID set earlier is left as it is.
		if (!TextUtils.isEmpty(BasicConstants.uid)) {
			mFirebaseAnalytics.setUserId(BasicConstants.uid);
		}

		Bundle b = new Bundle();
		b.putString(FirebaseAnalytics.Param.METHOD, loginBy);
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, b);
	}

	@Override
	public void orderEvent(TOPPurchaseData purchaseData) {
		// no support
	}

	@Override
	public void purchaseEvent(TOPPurchaseData purchaseData) {
		// A null purchaseData drops the event, just as a missing instance does.
		if (mFirebaseAnalytics == null || purchaseData == null) {
			return;
		}
		Bundle b = new Bundle();
		// Revenue goes in as a double VALUE with its currency; the receipt ID becomes
		// TRANSACTION_ID, while the order ID goes under the custom key order_id.
		b.putDouble(FirebaseAnalytics.Param.VALUE, purchaseData.getRevenue());
		b.putString(FirebaseAnalytics.Param.CURRENCY, purchaseData.getCurrency());
		b.putString("order_id", purchaseData.getOrderId());
		b.putString(FirebaseAnalytics.Param.TRANSACTION_ID, purchaseData.getReceiptId());
		// The purchase is reported as a single item: a one-element ITEMS array holding the product
		// ID and quantity.
		Bundle item = new Bundle();
		item.putString(FirebaseAnalytics.Param.ITEM_ID, purchaseData.getProductId());
		item.putInt(FirebaseAnalytics.Param.QUANTITY, purchaseData.getQuantity());
		Bundle[] items = { item };
		b.putParcelableArray(FirebaseAnalytics.Param.ITEMS, items);
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, b);

	}

	@Override
	public void spendVirtualCurrencyEvent(String currencyName, int currencyAmount, String itemName) {
		if (mFirebaseAnalytics == null) {
			return;
		}
		Bundle params = new Bundle();
		params.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, currencyName);
		// The amount is sent as an int under VALUE, the same key purchaseEvent fills with a double
		// revenue.
		params.putInt(FirebaseAnalytics.Param.VALUE, currencyAmount);
		params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY, params);
	}

	@Override
	public void earnVirtualCurrencyEvent(String currencyName, int currencyAmount) {
		if (mFirebaseAnalytics == null) {
			return;
		}
		Bundle params = new Bundle();
		params.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, currencyName);
		params.putInt(FirebaseAnalytics.Param.VALUE, currencyAmount);
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.EARN_VIRTUAL_CURRENCY, params);
	}

	@Override
	public void signupEvent(String method) {
		if (mFirebaseAnalytics == null) {
			return;
		}
		Bundle params = new Bundle();
		params.putString(FirebaseAnalytics.Param.METHOD, method);
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, params);
	}

	@Override
	public void shareEvent(String method, String contentType, String itemId) {
		if (mFirebaseAnalytics == null) {
			return;
		}
		Bundle params = new Bundle();
		params.putString(FirebaseAnalytics.Param.METHOD, method);
		params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
		params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, params);
	}

	@Override
	public void unlockAchievementEvent(String achievementId) {
		if (mFirebaseAnalytics == null) {
			return;
		}
		// A null or empty achievement ID skips the event entirely instead of logging it without a
		// parameter.
		if (!TextUtils.isEmpty(achievementId)) {
			Bundle params = new Bundle();
			params.putString(FirebaseAnalytics.Param.ACHIEVEMENT_ID, achievementId);
			mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT, params);
		}
	}

	@Override
	public void levelUpEvent(int level, String character) {
		if (mFirebaseAnalytics == null) {
			return;
		}
		Bundle params = new Bundle();
		// The level is sent as an int, while levelStartEvent and levelEndEvent send a level name
		// string.
		params.putInt(FirebaseAnalytics.Param.LEVEL, level);
		params.putString(FirebaseAnalytics.Param.CHARACTER, character);
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
	}

	@Override
	public void setAccountId(String accountId) {
		if (mFirebaseAnalytics == null) {
			return;
		}
		// Sets the ID straight from the argument, independent of the BasicConstants.uid that
		// loginEvent uses.
		mFirebaseAnalytics.setUserId(accountId);
	}
}
