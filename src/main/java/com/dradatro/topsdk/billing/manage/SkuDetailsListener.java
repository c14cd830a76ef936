/*
 * Takes the reply to a product details query for one product id and routes it to one of three
 * outcomes in BillingManager. A found list is reported and then handed on. An OK reply with no
 * products becomes error 7005. Any other response code becomes a billing error built from the
 * result.
 */
package com.dradatro.topsdk.billing.manage;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.google.gson.Gson;
import com.dradatro.topsdk.core.debug.TOPLog;
import com.dradatro.topsdk.core.error.TOPErrorUtils;

import java.util.ArrayList;
import java.util.List;

final class SkuDetailsListener implements ProductDetailsResponseListener {
    final BillingManager manager;
    final String productId;
    /**
     * Only the first entry is used, as the sku named in error notices; an empty list gives an
     * empty string instead.
     */
    final List<String> skuIds;

    SkuDetailsListener(BillingManager billingManager, String productId, ArrayList<String> skuIdList) {
        this.manager = billingManager;
        this.productId = productId;
        this.skuIds = skuIdList;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (!productDetailsList.isEmpty()) {
                // The detail string records the count and JSON form of every returned product. The
                // info argument is whatever BillingManager extracts from the same list.
                BillingManager.reportResult(this.manager, "querySkuDetails", "searchProductResult", this.productId, BillingManager.getProductInfo(this.manager, productDetailsList), true, null, "productDetails size = " + productDetailsList.size() + " ProductDetails list " + new Gson().toJson(productDetailsList));
                BillingManager.handleProductDetails(this.manager, this.productId, productDetailsList);
                return;
            }
            // An OK reply with an empty list is treated as a missing product rather than a billing
            // failure, using the fixed code 7005.
            TOPLog.d("No product found !");
            BillingManager.notifyError(this.manager, TOPErrorUtils.getTopError(7005), this.productId, !this.skuIds.isEmpty() ? this.skuIds.get(0) : "");
            return;
        }
        TOPLog.d("sku query failed for type: inapp. Error code: " + billingResult.getResponseCode());
        // The whole BillingResult is passed on, so BillingManager receives both its response code
        // and its debug message.
        BillingManager.notifyBillingError(this.manager, this.productId, !this.skuIds.isEmpty() ? this.skuIds.get(0) : "", billingResult);
    }
}
