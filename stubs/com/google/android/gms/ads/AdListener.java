// Stand-in for Google Mobile Ads, which is not served here: no ad ever fills.
// Callbacks of banner and native-ad loads; the app only overrides onAdFailedToLoad.
package com.google.android.gms.ads;

/**
 * Only onAdFailedToLoad exists here. The library's AdListener also has onAdLoaded, onAdOpened,
 * onAdClicked and onAdClosed.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
