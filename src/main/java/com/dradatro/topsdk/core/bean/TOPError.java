/*
 * An error code with its message, passed to every TOPCallback.onFailed; toString gives "code:
 * msg", for example "7200: Not logged in".
 */
package com.dradatro.topsdk.core.bean;

public class TOPError {
    private final int code;
    private final String msg;

    public TOPError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return code + ": " + msg;
    }
}
