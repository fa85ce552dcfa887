// Stand-in for Google Mobile Ads, which is not served here: no ad ever fills.
// Answer of InterstitialAd.load: onAdFailedToLoad unless a test filled the load.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
