/*
 * A fixed set of two methods, each carrying the lowercase name it has in the top_payment list.
 */
package com.dradatro.topsdk.core.enums;

/**
 * The payment methods; the type is the name in the channel config.
 */
public enum TOPPluginTypeEnum {
    GOOGLE_PLAY("google_play"),
    CATAPPULT_IAP("catappult_iap");

    private final String type;

    TOPPluginTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
