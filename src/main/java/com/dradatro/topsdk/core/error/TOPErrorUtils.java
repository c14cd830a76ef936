/*
 * Builds a TOPError from the SDK's own error codes, so every caller gets the same text for a code.
 * Any code not listed, store or server codes included, gets "Unknown error".
 */
package com.dradatro.topsdk.core.error;

import com.dradatro.topsdk.core.bean.TOPError;

public final class TOPErrorUtils {
    private TOPErrorUtils() {
    }

    public static TOPError getTopError(int code) {
        return new TOPError(code, message(code));
    }

    private static String message(int code) {
        switch (code) {
            case 7001:
                return "Pay parameters are missing";
            case 7002:
                return "No payment method is configured";
            case 7003:
                return "The payment method is not available";
            case 7005:
                return "Product not found";
            case 7019:
                return "A payment is already in progress";
            case 7200:
                return "Not logged in";
            case 7211:
                return "The SDK is not initialized";
            case 7212:
                return "Logout cancelled";
            case 70010:
                return "The product list is empty";
            // For example, getTopError(7004) has the toString "7004: Unknown error".
            default:
                return "Unknown error";
        }
    }
}
