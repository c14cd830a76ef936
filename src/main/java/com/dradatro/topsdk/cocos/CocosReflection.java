/*
 * The single way into the Cocos engine's script bridge, so the rest of the package sends scripts
 * through one method.
 */
package com.dradatro.topsdk.cocos;

import com.cocos.lib.CocosJavascriptJavaBridge;

final class CocosReflection {
    private CocosReflection() {
    }

    /**
     * Evaluates a script call on the engine; throws UnsatisfiedLinkError while the engine is not
     * loaded.
     */
    static void sendMessage(String script) {
        CocosJavascriptJavaBridge.evalString(script);
    }
}
