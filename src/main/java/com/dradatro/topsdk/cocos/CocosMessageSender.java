/*
 * Builds script calls of the form Emit<event>Event(...) and hands them to CocosReflection to run
 * on the Cocos side. Each sender keeps a parameter map, which sendParams and sendCodeMessage
 * serialize to JSON. sendData sends a string given by the caller, and sendCall sends the call with
 * no argument. When the native bridge is not loaded, the UnsatisfiedLinkError is caught and the
 * message is dropped after a log line.
 */
package com.dradatro.topsdk.cocos;

import com.dradatro.topsdk.core.debug.TOPLog;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public final class CocosMessageSender {
    /**
     * Because this is true, each guard below passes whatever methodPrefix holds.
     */
    private static final boolean assertionsOff = true;

    /**
     * Entries are never removed, so every later sendParams also sends each key put earlier. A
     * repeated key keeps only its latest value.
     */
    private HashMap params = new HashMap();

    private String methodPrefix;

    public CocosMessageSender(String eventName) {
        // For event "Pay" the prefix is "EmitPayEvent('", left open so that a quoted argument and
        // "');" can be appended.
        this.methodPrefix = "Emit" + eventName + "Event('";
    }

    public final void putParam(String key, Serializable value) {
        this.params.put(key, value);
    }

    public final void sendCall() {
        if (assertionsOff || this.methodPrefix != null) {
            // Removing the quote turns the prefix into "EmitPayEvent(", so the sent text is the
            // no-argument call "EmitPayEvent();".
            TOPLog.v("sending to Cocos " + this.methodPrefix.replaceAll("'", "") + ");");
            try {
                CocosReflection.sendMessage(this.methodPrefix.replaceAll("'", "") + ");");
                return;
            } catch (UnsatisfiedLinkError unused) {
                TOPLog.v("message not send, Cocos not initialized");
                return;
            }
        }
        throw new AssertionError("no method specified");
    }

    public final void sendCodeMessage(int code, String message) {
        // These overwrite any earlier code and message and go out together with every other stored
        // param.
        this.params.put("code", code);
        this.params.put("message", message);
        sendParams();
    }

    public final void sendParams() {
        if (assertionsOff || this.methodPrefix != null) {
            try {
                // The JSON text of the map passes through MessageEncoder before being wrapped in
                // quotes as the single argument.
                String json = new JSONObject(this.params).toString();
                TOPLog.v("sending to Cocos " + this.methodPrefix + MessageEncoder.encode(json) + "');");
                CocosReflection.sendMessage(this.methodPrefix + MessageEncoder.encode(json) + "');");
                return;
            } catch (UnsatisfiedLinkError unused) {
                TOPLog.v("message not send, Cocos not initialized");
                return;
            }
        }
        throw new AssertionError("no method specified");
    }

    public final void sendData(String data) {
        if (assertionsOff || this.methodPrefix != null) {
            try {
                TOPLog.v("sending to Cocos " + this.methodPrefix + MessageEncoder.encode(data) + "');");
                CocosReflection.sendMessage(this.methodPrefix + MessageEncoder.encode(data) + "');");
                return;
            } catch (UnsatisfiedLinkError unused) {
                TOPLog.v("message not send, Cocos not initialized");
                return;
            }
        }
        throw new AssertionError("no method specified");
    }
}
