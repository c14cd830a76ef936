/*
 * An immutable purchase record passed to the handlers' order and purchase events, with each field
 * set once in the constructor and read through a getter.
 */
package com.dradatro.topsdk.data.analytics;

public class TOPPurchaseData {
    private final String orderId;
    private final String productId;
    private final String receiptId;
    private final String currency;
    /**
     * revenue is stored as a double next to its currency code, and no conversion happens here.
     */
    private final double revenue;
    private final int quantity;

    public TOPPurchaseData(String orderId, String productId, String receiptId, String currency, double revenue, int quantity) {
        this.orderId = orderId;
        this.productId = productId;
        this.receiptId = receiptId;
        this.currency = currency;
        this.revenue = revenue;
        this.quantity = quantity;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public String getCurrency() {
        return currency;
    }

    public double getRevenue() {
        return revenue;
    }

    public int getQuantity() {
        return quantity;
    }
}
