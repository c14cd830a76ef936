/*
 * Immutable pair handed to a pay plugin. BillingManager stores the order id and pay secret in its
 * pay entity and uses the order id to tie the store purchase back to the order.
 */
package com.dradatro.topsdk.core.bean;

/**
 * What a pay plugin gets of the server's order; empty where no order is created.
 */
public class TOPOrderInfo {
    private final String orderId;
    private final String paySecret;

    public TOPOrderInfo() {
        this("", "");
    }

    public TOPOrderInfo(String orderId, String paySecret) {
        this.orderId = orderId;
        this.paySecret = paySecret;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPaySecret() {
        return paySecret;
    }
}
