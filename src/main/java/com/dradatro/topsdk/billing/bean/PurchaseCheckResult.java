/*
 * Carries the server's verdict on one purchase. A null CheckInfo means the check request itself
 * failed, while valid false means the server did not confirm the purchase.
 */
package com.dradatro.topsdk.billing.bean;

/**
 * The server's check of a purchase; no check info when the server could not be asked.
 */
public class PurchaseCheckResult {
    private final CheckInfo checkInfo;

    public PurchaseCheckResult(CheckInfo checkInfo) {
        this.checkInfo = checkInfo;
    }

    public CheckInfo getCheckInfo() {
        return checkInfo;
    }

    public static class CheckInfo {
        private final boolean valid;

        public CheckInfo(boolean valid) {
            this.valid = valid;
        }

        public boolean isValid() {
            return valid;
        }
    }
}
