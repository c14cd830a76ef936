// Stand-in for Google Mobile Ads (not served here): see RewardedAd.
package com.google.android.gms.ads.rewarded;

/**
 * No getType or getAmount here.
 */
public final class RewardItem {
    @Override
    public String toString() {
        return "RewardItem{type=coins, amount=1}";
    }
}
