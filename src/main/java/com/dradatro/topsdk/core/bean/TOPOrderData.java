/*
 * Built by buyProduct from the reply's data id and paySecret; optString reads a missing field as
 * an empty string.
 */
package com.dradatro.topsdk.core.bean;

/**
 * The order the server created for a payment.
 */
public class TOPOrderData {
    private final String id;
    private final String paySecret;

    public TOPOrderData(String id, String paySecret) {
        this.id = id;
        this.paySecret = paySecret;
    }

    public String getId() {
        return id;
    }

    public String getPaySecret() {
        return paySecret;
    }
}
