// Stand-in for Google Mobile Ads, which is not served here: no ad ever fills.
// Answer of RewardedAd.load: onAdFailedToLoad unless a test filled the load.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {

    public void onAdLoaded(RewardedAd rewardedAd) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
