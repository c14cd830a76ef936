// Stand-in for the Cocos engine (not served here): it renders nothing; each script call it gets is written to the log (tag "CocosStandIn").
package com.cocos.lib;

import android.util.Log;

public final class CocosJavascriptJavaBridge {
    private CocosJavascriptJavaBridge() {
    }

    public static void evalString(String script) {
        // No script is evaluated, unlike in Cocos.
        Log.i("CocosStandIn", "evalString " + script);
    }
}
