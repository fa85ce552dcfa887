package com.dalladex.easyblur;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * View subclass used only to start loading an interstitial. The loaded ad is stored in a static
 * field shared by every instance, so whichever load finishes last is the one kept. The view and its
 * loads hold the application context, so the kept ad does not keep an activity alive.
 */
public class FullscreenAd extends View {

    /**
     * Null until a load succeeds, and set back to null after the ad is dismissed, fails to show or
     * fails to load. Check for null before showing.
     */
    public static InterstitialAd interstitialAd_admob;

    public FullscreenAd(Context context) {
        super(context.getApplicationContext());
        loadAdmobFullScreenAd(getContext());
    }

    
    /**
     * Every end state (dismissed, failed to show, failed to load) starts a new load with the same
     * context. This keeps one ad loading or ready. A failed load retries after a minute.
     */
    public void loadAdmobFullScreenAd(final Context context) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, getResources().getString(R.string.fullscreen), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd_admob = ad;

                        // Set as soon as the ad arrives so a later dismissal reaches this code and
                        // clears the shared field.
                        interstitialAd_admob.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {


                                // Called when fullscreen content is dismissed.
                                interstitialAd_admob = null;


                                // The field is cleared first so the spent ad cannot be shown again
                                // while the next one loads.
                                loadAdmobFullScreenAd(context);

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                interstitialAd_admob = null;

                                loadAdmobFullScreenAd(context);

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.

                            }
                        });

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        System.out.println("############@@@@@@@@@@@####### loadAdError:" + loadAdError);

                        interstitialAd_admob = null;

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadAdmobFullScreenAd(context);
                            }
                        }, 60000);
                    }
                });
    }
}
