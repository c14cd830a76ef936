/*
 * Receives the result of checking a purchase and passes the purchase on to BillingManager for
 * handling only when the check produced info marked valid.
 */
package com.dradatro.topsdk.billing.manage;

import com.android.billingclient.api.Purchase;
import com.dradatro.topsdk.billing.bean.PurchaseCheckResult;
import com.dradatro.topsdk.billing.listener.PurchaseListener;
import com.dradatro.topsdk.core.room.TOPPayEntity;

final class PurchaseFlowListener implements PurchaseListener {
    final BillingManager manager;
    final TOPPayEntity payEntity;

    PurchaseFlowListener(BillingManager billingManager, TOPPayEntity payEntity) {
        this.manager = billingManager;
        this.payEntity = payEntity;
    }

    @Override
    public final void onPurchaseChecked(Purchase purchase, PurchaseCheckResult purchaseCheckResult) {
        // Null check info, or info that is not valid, ends here with nothing handled or reported
        // by this listener.
        if (purchaseCheckResult.getCheckInfo() == null || !purchaseCheckResult.getCheckInfo().isValid()) {
            return;
        }
        BillingManager.handlePurchase(this.manager, purchase, this.payEntity);
    }
}
