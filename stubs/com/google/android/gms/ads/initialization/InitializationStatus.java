// Stand-in for Google Mobile Ads (not served here): see RewardedAd.
package com.google.android.gms.ads.initialization;

/**
 * Lacks getAdapterStatusMap here.
 */
public final class InitializationStatus {
    @Override
    public String toString() {
        return "InitializationStatus{stand-in: READY}";
    }
}
