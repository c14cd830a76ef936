// Stand-in for Google Play Billing (not served here): see PlayStoreStandIn.
package com.android.billingclient.api;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Purchase {
    private final String orderId = "GPA." + UUID.randomUUID().toString().substring(0, 18);
    private final String productId;
    private final String purchaseToken = UUID.randomUUID().toString();
    private final AccountIdentifiers accountIdentifiers;

    Purchase(String productId, String obfuscatedAccountId) {
        this.productId = productId;
        this.accountIdentifiers = obfuscatedAccountId == null ? null : new AccountIdentifiers(obfuscatedAccountId);
    }

    public String getOrderId() {
        return orderId;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /**
     * Always PURCHASED here, while Play Billing also reports pending purchases.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    /**
     * Always 1 here, while Play Billing reports the quantity bought.
     */
    public int getQuantity() {
        return 1;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    public String getOriginalJson() {
        return new JSONObject(Map.of("orderId", orderId, "productId", productId, "purchaseToken", purchaseToken)).toString();
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }
}
