// Stand-in for Google Play Billing (not served here): see PlayStoreStandIn.
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /** Only one-time products (INAPP) exist here. */
        public Builder setProductType(String productType) {
            return this;
        }

        /**
         * Unlike Play Billing, this build does not reject a missing product type.
         */
        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }
}
