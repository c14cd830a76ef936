/*
 * Makes arbitrary text fit safely inside a quoted string of a script call.
 */
package com.dradatro.topsdk.cocos;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class MessageEncoder {
    private MessageEncoder() {
    }

    /**
     * Percent-encodes the text (as the script's encodeURIComponent, which decodeURIComponent
     * reverses), so no quote or line break ends the call's string.
     */
    static String encode(String text) {
        try {
            // URLEncoder writes a space as '+', which decodeURIComponent leaves as '+', so it
            // becomes %20: "a b" turns into "a%20b".
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
