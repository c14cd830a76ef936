/*
 * Called once per purchase when its server check ends, whether it passed or failed.
 */
package com.dradatro.topsdk.billing.listener;

import com.android.billingclient.api.Purchase;
import com.dradatro.topsdk.billing.bean.PurchaseCheckResult;

public interface PurchaseListener {
    void onPurchaseChecked(Purchase purchase, PurchaseCheckResult purchaseCheckResult);
}
