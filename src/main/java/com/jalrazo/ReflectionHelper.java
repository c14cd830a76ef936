/*
 * Forwards a code and a text to the script through SdkHelper.callJs under the name sdk.callJsCb.
 */
package com.jalrazo;

/**
 * Answers the script's callback with a code and a text.
 */
public final class ReflectionHelper {
    private ReflectionHelper() {
    }

    public static void callJsCb(int code, String text) {
        SdkHelper.callJs("sdk.callJsCb", code, text);
    }
}
