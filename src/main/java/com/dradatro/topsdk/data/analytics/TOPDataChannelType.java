/*
 * Names the two analytics channels, Facebook and Firebase.
 */
package com.dradatro.topsdk.data.analytics;

public enum TOPDataChannelType {
    Facebook,
    Firebase
}
