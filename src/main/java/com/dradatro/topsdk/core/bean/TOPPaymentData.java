/*
 * Built by BillingManager.reportResult from the current order id and the "productId|token" pay
 * info split at its first '|'; the token is the store's purchase token.
 */
package com.dradatro.topsdk.core.bean;

/**
 * A finished payment, as the pay callback gets it.
 */
public class TOPPaymentData {
    private final String orderId;
    private final String productId;
    private final String purchaseToken;

    public TOPPaymentData(String orderId, String productId, String purchaseToken) {
        this.orderId = orderId;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
