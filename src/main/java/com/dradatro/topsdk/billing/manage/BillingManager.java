/*
 * Implements one payment method on the Play Billing client. It keeps a single pending pay
 * (activity, stored entity, callback) and a single pending product query in fields, so a second
 * pay or query overwrites the first. The static helpers are package-visible and take the manager
 * as an argument, so other classes in the package can drive the flow. reportResult is where the
 * pay callback is finally answered and cleared, and answerQuery does the same for the query
 * callback. init must run first, because pay and the queries use billingClient.
 */
package com.dradatro.topsdk.billing.manage;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.dradatro.topsdk.billing.bean.PurchaseCheckResult;
import com.dradatro.topsdk.billing.listener.PurchaseListener;
import com.dradatro.topsdk.core.bean.TOPError;
import com.dradatro.topsdk.core.bean.TOPOrderInfo;
import com.dradatro.topsdk.core.bean.TOPPayParameters;
import com.dradatro.topsdk.core.bean.TOPPaymentData;
import com.dradatro.topsdk.core.bean.TOPRoleInfo;
import com.dradatro.topsdk.core.common.Constants;
import com.dradatro.topsdk.core.debug.TOPLog;
import com.dradatro.topsdk.core.listener.TOPCallback;
import com.dradatro.topsdk.core.net.TOPCommonNetApi;
import com.dradatro.topsdk.core.plugin.TOPPayPlugin;
import com.dradatro.topsdk.core.room.TOPPayDBManager;
import com.dradatro.topsdk.core.room.TOPPayEntity;
import com.dradatro.topsdk.core.util.TOPLogEventUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Google Play payment method. A pay stores the order, queries the product, launches the
 * billing flow with the order id as the obfuscated account id, has the server check the purchase,
 * consumes it and answers the caller. Purchases left unconsumed are restored at init. An empty
 * product id marks a query for querySkuDetailsOut.
 */
public final class BillingManager implements TOPPayPlugin, PurchasesUpdatedListener {
    private BillingClient billingClient;
    private Activity activity;
    /**
     * The pay in progress, and null before the first pay. Its orderId is what the billing flow
     * carries and what reportResult matches before answering payCallback.
     */
    private TOPPayEntity payEntity;
    /**
     * Set by pay and nulled by reportResult after one answer, so the caller is answered at most
     * once.
     */
    private TOPCallback<TOPPaymentData> payCallback;
    private TOPCallback<String> queryCallback;

    @Override
    public void init(Context context) {
        // The manager registers itself as the listener, so every purchase result from the store
        // reaches onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Runs only when setup succeeds; with any other response code nothing is
                    // restored and no retry is made here.
                    billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                            new QueryPurchasesListener(BillingManager.this));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logged; this class never reconnects the client.
                TOPLog.d("billing service disconnected");
            }
        });
    }

    @Override
    public void pay(Activity activity, TOPOrderInfo orderInfo, TOPPayParameters parameters, TOPRoleInfo role, TOPCallback<TOPPaymentData> callback) {
        this.activity = activity;
        this.payCallback = callback;
        // The entity is stored under its order id. handlePurchases later finds it by the order id
        // the purchase carries, even for a purchase found at a later init.
        this.payEntity = new TOPPayEntity(orderInfo.getOrderId(), parameters.getProductId(), orderInfo.getPaySecret());
        TOPPayDBManager.insert(payEntity);
        // The real product id is passed as the marker that this query belongs to a pay and is not
        // an outside query.
        queryProducts(parameters.getProductId(), Collections.singletonList(parameters.getProductId()));
    }

    @Override
    public void querySkuDetailsOut(Activity activity, List<String> skuList, TOPCallback<String> callback) {
        this.queryCallback = callback;
        // An empty product id sends the product details to queryCallback instead of launching a
        // flow.
        queryProducts("", skuList);
    }

    private void queryProducts(String productId, List<String> skuList) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String sku : skuList) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(BillingClient.ProductType.INAPP).build());
        }
        // The id list is copied, so the listener keeps its own ids even if the caller changes
        // skuList afterwards.
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                new SkuDetailsListener(this, productId, new ArrayList<>(skuList)));
    }

    @Override
    public void onDestroy(Context context) {
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A null list is treated as a failure even when the response code is OK.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(this, purchases);
        } else {
            // Any failure, a user cancel included, closes the current pay: finishPay with the
            // current order id answers payCallback with the store's code.
            String orderId = getOrderIdFromEntity(this, payEntity);
            reportResult(this, "purchase", "finishPay", orderId, "", false,
                    new TOPError(billingResult.getResponseCode(), billingResult.getDebugMessage()), "");
        }
    }

    static void handleProductDetails(BillingManager manager, String productId, List<ProductDetails> productDetailsList) {
        if (productId.isEmpty()) {
            manager.answerQuery(getProductInfo(manager, productDetailsList), null);
            return;
        }
        // Only the first product's details are used, since a pay queries a single id.
        BillingFlowParams.ProductDetailsParams product = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetailsList.get(0)).build();
        manager.billingClient.launchBillingFlow(manager.activity, BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(product))
                .setObfuscatedAccountId(getOrderIdFromEntity(manager, manager.payEntity))
                .build());
    }

    /**
     * For an outside query the error goes to queryCallback. For a pay, it ends the pay as failed
     * under the querySkuDetails step; the callback is answered because the order is the current
     * one.
     */
    static void notifyError(BillingManager manager, TOPError error, String productId, String skuId) {
        if (productId.isEmpty()) {
            manager.answerQuery(null, error);
            return;
        }
        reportResult(manager, "querySkuDetails", "finishPay", getOrderIdFromEntity(manager, manager.payEntity), skuId, false, error, "");
    }

    static void notifyBillingError(BillingManager manager, String productId, String skuId, BillingResult billingResult) {
        notifyError(manager, new TOPError(billingResult.getResponseCode(), billingResult.getDebugMessage()), productId, skuId);
    }

    /**
     * Each purchased item is checked with the server and, once it passes, consumed.
     */
    static void handlePurchases(BillingManager manager, List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            // Pending purchases are skipped and neither checked nor consumed here.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            // A purchase without account identifiers gives an empty order id for the lookup and
            // the check.
            String orderId = purchase.getAccountIdentifiers() != null ? purchase.getAccountIdentifiers().getObfuscatedAccountId() : "";
            TOPPayEntity entity = TOPPayDBManager.get(orderId);
            checkPurchase(purchase, orderId, new PurchaseFlowListener(manager, entity));
        }
    }

    private static void checkPurchase(final Purchase purchase, String orderId, final PurchaseListener listener) {
        JSONObject params = TOPCommonNetApi.params("orderId", orderId, "productId", purchase.getProducts().get(0),
                "purchaseToken", purchase.getPurchaseToken());
        TOPCommonNetApi.getInstance().request("pay/check", params, new TOPCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                // The purchase is valid only when the reply has a data object whose valid flag is
                // true; a missing data object gives valid false.
                listener.onPurchaseChecked(purchase, new PurchaseCheckResult(new PurchaseCheckResult.CheckInfo(data != null && data.optBoolean("valid"))));
            }

            @Override
            public void onFailed(TOPError error) {
                // A failed request gives a result with no CheckInfo, so the listener can tell it
                // apart from a rejected purchase.
                listener.onPurchaseChecked(purchase, new PurchaseCheckResult(null));
            }
        });
    }

    static void handlePurchase(BillingManager manager, Purchase purchase, TOPPayEntity payEntity) {
        // Consuming removes the purchase from the store's owned list, so the product can be bought
        // again.
        manager.billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                new ConsumeListener(manager, purchase, payEntity));
    }

    static String getOrderIdFromEntity(BillingManager manager, TOPPayEntity payEntity) {
        // Gives an empty order id when no pay has started or no entity was stored.
        return payEntity != null ? payEntity.orderId : "";
    }

    static String getPurchaseInfo(BillingManager manager, Purchase purchase) {
        // Packs the pay info as "productId|purchaseToken"; reportResult splits it at the first
        // '|', so "gem100|tok" gives product gem100 and token tok.
        return purchase.getProducts().get(0) + "|" + purchase.getPurchaseToken();
    }

    static String getProductInfo(BillingManager manager, List<ProductDetails> productDetailsList) {
        JSONArray products = new JSONArray();
        try {
            for (ProductDetails details : productDetailsList) {
                // Prices come from the one-time offer. A product without one throws here, and the
                // catch returns the products added before it.
                ProductDetails.OneTimePurchaseOfferDetails offer = details.getOneTimePurchaseOfferDetails();
                products.put(new JSONObject().put("productId", details.getProductId()).put("name", details.getName())
                        .put("price", offer.getFormattedPrice()).put("priceAmountMicros", offer.getPriceAmountMicros())
                        .put("currency", offer.getPriceCurrencyCode()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return products.toString();
    }

    /**
     * Writes the step to the pay log; the final step of the running pay ("finishPay" for its
     * order) also answers the caller.
     */
    static void reportResult(BillingManager manager, String step, String action, String orderId, String payInfo,
                             boolean success, TOPError error, String extra) {
        // A payInfo without '|', such as the empty one sent on errors, gives an empty product id.
        String productId = payInfo.contains("|") ? payInfo.substring(0, payInfo.indexOf('|')) : "";
        TOPLogEventUtils.uploadPayLog(step, action, orderId, Constants.traceId, payInfo, productId, 0, success, error, extra);
        TOPCallback<TOPPaymentData> callback = manager.payCallback;
        // Only finishPay for the order still held in payEntity answers the caller. Other steps,
        // and purchases for other orders found at init, are only logged.
        if (!"finishPay".equals(action) || callback == null || !orderId.equals(getOrderIdFromEntity(manager, manager.payEntity))) {
            return;
        }
        // Cleared before the call out, so a callback that starts a new pay is not wiped
        // afterwards.
        manager.payCallback = null;
        if (success) {
            // The token is the text after the first '|'; with no '|', indexOf gives -1 and the
            // whole payInfo is used.
            callback.onSuccess(new TOPPaymentData(orderId, productId, payInfo.substring(payInfo.indexOf('|') + 1)));
        } else {
            callback.onFailed(error);
        }
    }

    private void answerQuery(String products, TOPError error) {
        TOPCallback<String> callback = queryCallback;
        // Cleared first, so each query is answered once; with no query waiting, the answer is
        // dropped.
        queryCallback = null;
        if (callback == null) {
            return;
        }
        if (error == null) {
            callback.onSuccess(products);
        } else {
            callback.onFailed(error);
        }
    }
}
