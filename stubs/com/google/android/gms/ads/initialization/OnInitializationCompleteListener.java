// Stand-in for Google Mobile Ads (not served here): see RewardedAd.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
