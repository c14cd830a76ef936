/*
 * TOPInvisibleAuthActivity uses GUEST and PLATFORM when it builds its login parameter.
 */
package com.dradatro.topsdk.core.enums;

/**
 * How a login proves the user: a device's guest id, a stored token, or a platform's sign-in.
 */
public enum TOPAuthTypeEnum {
    GUEST,
    ACCESS_TOKEN,
    PLATFORM
}
