// Stand-in for Google Mobile Ads, which is not served here: no ad ever fills.
// load() answers onAdFailedToLoad on the main looper, unless a test called fillNextLoadForTest():
// then the next load gives an ad whose show() reports shown and then dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private static boolean fillNext;

    private FullScreenContentCallback callback;

    private InterstitialAd() {
    }

    /** Test-only: the next interstitial load succeeds. Nothing in the app or the build calls it. */
    public static void fillNextLoadForTest() {
        fillNext = true;
    }

    /**
     * The context, ad unit id and request are ignored here, while the library loads the ad for
     * that unit.
     */
    public static void load(Context context, String adUnitId, AdRequest request,
            final InterstitialAdLoadCallback loadCallback) {
        final boolean fill = fillNext;
        fillNext = false;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    loadCallback.onAdLoaded(new InterstitialAd());
                } else {
                    loadCallback.onAdFailedToLoad(new LoadAdError(3, "No fill: ads are not served here"));
                }
            }
        }, 1000); // answers after a network round trip, as a real ad server would
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * The activity is ignored and no screen appears, unlike the library's full-screen ad.
     */
    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
