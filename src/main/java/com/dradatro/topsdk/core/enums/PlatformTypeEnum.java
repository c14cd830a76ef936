/*
 * The login platforms, each with the string sent to the server. of maps a string back and falls to
 * GUEST for null or unknown values, so "twitter" gives GUEST.
 */
package com.dradatro.topsdk.core.enums;

public enum PlatformTypeEnum {
    GUEST("guest"),
    GOOGLE("google"),
    FACEBOOK("facebook");

    private final String type;

    PlatformTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public static PlatformTypeEnum of(String type) {
        for (PlatformTypeEnum value : values()) {
            if (value.type.equals(type)) {
                return value;
            }
        }
        return GUEST;
    }
}
