/*
 * Immutable request from the game. buyProduct sends all three fields to create the order, while
 * BillingManager uses only the product id, as the store product to query.
 */
package com.dradatro.topsdk.core.bean;

/**
 * What the game asks to buy; extra comes back to the game's server with the order.
 */
public class TOPPayParameters {
    private final String productId;
    private final String productName;
    private final String extra;

    public TOPPayParameters(String productId, String productName, String extra) {
        this.productId = productId;
        this.productName = productName;
        this.extra = extra;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getExtra() {
        return extra;
    }
}
