// Stand-in for the Cocos engine (not served here): it renders nothing; each script call it gets is written to the log (tag "CocosStandIn").
package com.cocos.lib;

import android.util.Log;

public final class JsbBridge {
    private JsbBridge() {
    }

    public static void sendToScript(String method, String arg) {
        // Nothing reaches a script, unlike in Cocos.
        Log.i("CocosStandIn", "sendToScript " + method + " " + arg);
    }
}
