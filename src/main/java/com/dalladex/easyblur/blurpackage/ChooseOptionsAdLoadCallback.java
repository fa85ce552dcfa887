/*
 * Receives the outcome of the interstitial request made by ChooseOptions.loadAdmobFullScreenAd. A
 * loaded ad is neither kept nor shown, and a failure is only printed to standard output.
 */
package com.dalladex.easyblur.blurpackage;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class ChooseOptionsAdLoadCallback extends InterstitialAdLoadCallback {
    public ChooseOptionsAdLoadCallback() {
    }

    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        System.out.println("############@@@@@@@@@@@####### loadAdError:" + loadAdError);
    }
}
