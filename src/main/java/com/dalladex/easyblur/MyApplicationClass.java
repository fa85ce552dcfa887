/*
 * Application subclass holding process-wide static state for interstitial ads: two AdMob
 * interstitial references and a flag for whether one is showing.
 */
package com.dalladex.easyblur;

import android.app.Application;

public class MyApplicationClass extends Application {

    public static boolean mIntersterialAd_showing = false;
    public static com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd_admob;
    public static com.google.android.gms.ads.interstitial.InterstitialAd launchAdmobFullScreenAd;
    public MyApplicationClass() {
    }
}
