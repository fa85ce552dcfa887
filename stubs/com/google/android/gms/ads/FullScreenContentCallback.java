// Stand-in for Google Mobile Ads, which is not served here: no ad ever fills.
// Callbacks of a full-screen (interstitial or rewarded) ad while it is shown.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
