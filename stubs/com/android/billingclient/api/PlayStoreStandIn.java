// Stand-in for Google Play Billing, which no registry here serves: this class is its store, in
// memory. It answers unpaid: a billing flow ends cancelled and nobody owns a purchase, unless a
// test's own call sets the next flow paid or gives an owned purchase. The products are those a
// test or a run registers.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PlayStoreStandIn {
    private static final Map<String, ProductDetails> products = new ConcurrentHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean nextFlowPaid;

    private PlayStoreStandIn() {
    }

    public static void registerProduct(String productId, String name, long priceAmountMicros, String currency) {
        products.put(productId, new ProductDetails(productId, name, priceAmountMicros, currency));
    }

    /** For tests: the next billing flow is paid instead of cancelled. */
    public static synchronized void setNextFlowPaid(boolean paid) {
        nextFlowPaid = paid;
    }

    /** For tests: a purchase bought earlier and not yet consumed. */
    public static synchronized Purchase addOwnedPurchase(String productId, String obfuscatedAccountId) {
        Purchase purchase = new Purchase(productId, obfuscatedAccountId);
        owned.add(purchase);
        return purchase;
    }

    public static synchronized List<Purchase> ownedPurchases() {
        return new ArrayList<>(owned);
    }

    static ProductDetails product(String productId) {
        return products.get(productId);
    }

    static synchronized Purchase completeFlow(String productId, String obfuscatedAccountId) {
        if (!nextFlowPaid) {
            return null;
        }
        nextFlowPaid = false;
        return addOwnedPurchase(productId, obfuscatedAccountId);
    }

    static synchronized boolean consume(String purchaseToken) {
        return owned.removeIf(purchase -> purchase.getPurchaseToken().equals(purchaseToken));
    }
}
