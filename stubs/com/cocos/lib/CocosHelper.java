// Stand-in for the Cocos engine (not served here): it renders nothing; each script call it gets is written to the log (tag "CocosStandIn").
package com.cocos.lib;

import android.os.Handler;
import android.os.Looper;

public final class CocosHelper {
    private static final Handler gameThread = new Handler(Looper.getMainLooper());

    private CocosHelper() {
    }

    /** The engine's game thread is the main thread here. */
    public static void runOnGameThread(Runnable runnable) {
        gameThread.post(runnable);
    }
}
