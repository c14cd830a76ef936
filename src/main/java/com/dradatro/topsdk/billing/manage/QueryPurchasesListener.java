/*
 * Takes the result of querying the purchases Play Billing still holds and reports it as a
 * queryNotValidated event. Any purchases found are handed to BillingManager for handling.
 */
package com.dradatro.topsdk.billing.manage;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.google.gson.Gson;
import com.dradatro.topsdk.core.bean.TOPError;

import java.util.List;

final class QueryPurchasesListener implements PurchasesResponseListener {
    final BillingManager manager;

    QueryPurchasesListener(BillingManager billingManager) {
        this.manager = billingManager;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
        // Any code but OK is reported as a failure with the code and debug message.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Success is reported even for an empty list. Order id and purchase info are empty
            // because one report covers the whole list, whose size and JSON go into the detail;
            // two purchases, for example, give "cache count = 2 Purchase list [...]".
            BillingManager.reportResult(this.manager, "queryNotValidated", "queryPay", "", "", true, null, "cache count = " + purchaseList.size() + " Purchase list " + new Gson().toJson(purchaseList));
            // Only a non-empty list is handed on, so zero cached purchases end with the report
            // alone.
            if (!purchaseList.isEmpty()) {
                BillingManager.handlePurchases(this.manager, purchaseList);
            }
        } else {
            BillingManager.reportResult(this.manager, "queryNotValidated", "queryPay", "", "", false, new TOPError(billingResult.getResponseCode(), billingResult.getDebugMessage()), "");
        }
    }
}
