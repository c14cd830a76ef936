/*
 * Handles the Play Billing reply to a consume request for one purchase. It picks an order id, then
 * acts on the response code. On success it removes the stored pay record and reports the purchase
 * as finished through BillingManager. On any other code it reports a failed finish that carries
 * that code.
 */
package com.dradatro.topsdk.billing.manage;

import android.text.TextUtils;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.dradatro.topsdk.core.bean.TOPError;
import com.dradatro.topsdk.core.debug.TOPLog;
import com.dradatro.topsdk.core.room.TOPPayDBManager;
import com.dradatro.topsdk.core.room.TOPPayEntity;

final class ConsumeListener implements ConsumeResponseListener {
    final BillingManager manager;
    final Purchase purchase;
    final TOPPayEntity payEntity;

    ConsumeListener(BillingManager billingManager, Purchase purchase, TOPPayEntity payEntity) {
        this.manager = billingManager;
        this.purchase = purchase;
        this.payEntity = payEntity;
    }

    @Override
    public final void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        String orderId;
        AccountIdentifiers accountIdentifiers = this.purchase.getAccountIdentifiers();
        if (TextUtils.isEmpty(accountIdentifiers != null ? accountIdentifiers.getObfuscatedAccountId() : "")) {
            orderId = BillingManager.getOrderIdFromEntity(this.manager, this.payEntity);
        } else {
            orderId = accountIdentifiers.getObfuscatedAccountId();
        }
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            try {
                // A null record means there is nothing stored to delete. A delete failure is
                // reported as its own dbError event with code 7300, but it does not stop the
                // success report below, so the consume still counts as finished.
                if (this.payEntity != null) {
                    TOPPayDBManager.delete(this.payEntity);
                }
            } catch (Exception e) {
                e.printStackTrace();
                BillingManager.reportResult(this.manager, "consume", "dbError", orderId, BillingManager.getPurchaseInfo(this.manager, this.purchase), false, new TOPError(7300, e.getMessage()), "getPayEntity");
            }
            TOPLog.d("onConsumeResponse, Purchase Token: " + purchaseToken);
            BillingManager.reportResult(this.manager, "consume", "finishPay", orderId, BillingManager.getPurchaseInfo(this.manager, this.purchase), true, null, this.purchase.getOriginalJson());
            return;
        }
        TOPLog.d("onConsumeResponse: " + billingResult.getResponseCode() + "-->" + billingResult.getDebugMessage());
        // The billing response code becomes the TOPError code, so failed consumes are told apart
        // by that code plus the debug message.
        BillingManager.reportResult(this.manager, "consume", "finishPay", orderId, BillingManager.getPurchaseInfo(this.manager, this.purchase), false, new TOPError(billingResult.getResponseCode(), "onConsumeResponse: " + billingResult.getDebugMessage()), this.purchase.getOriginalJson());
    }
}
