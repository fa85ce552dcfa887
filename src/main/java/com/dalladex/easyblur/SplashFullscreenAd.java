/*
 * Loads an AdMob interstitial as soon as the view is constructed and keeps it in a static field,
 * using the ad unit id from the launch_screen_id string resource. A successful load stores the ad
 * and attaches a callback that starts a fresh load once the ad is dismissed or fails to show. No
 * code here displays the ad.
 */
package com.dalladex.easyblur;

import android.content.Context;
import android.support.v4.media.AdRequestHelper;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class SplashFullscreenAd extends View {

    public SplashFullscreenAd(Context context) {
        super(context);
        loadAdmobFullScreenAd(context);
    }

    /**
     * Null until a load succeeds; reset to null when a load fails or the ad fails to show.
     */
    public static InterstitialAd interstitialAd_admob;

    public void loadAdmobFullScreenAd(final Context context){
        AdRequest adRequest = AdRequestHelper.createAdRequest();
        // The captured context is reused by every reload the callbacks below trigger.
        InterstitialAd.load(context, getResources().getString(R.string.launch_screen_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error
                System.out.println("############@@@@@@@@@@@####### loadAdError:"+loadAdError);
                interstitialAd_admob = null;
            }
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                SplashFullscreenAd.interstitialAd_admob = interstitialAd;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError){
                        // Cleared first so the unusable ad is not kept while the replacement
                        // loads.
                        interstitialAd_admob = null;
                        loadAdmobFullScreenAd(context);
                        // Fullscreen ad failed be shown
                    }
                    @Override
                    public void onAdDismissedFullScreenContent(){
                        // The dismissed ad stays in the field until this load succeeds, replacing
                        // it, or fails, nulling it.
                        loadAdmobFullScreenAd(context);
                        // Fullscreen ad finished
                    }
                    @Override
                    public void onAdShowedFullScreenContent(){
                        //Fullscreen ad successfully shown
                    }
                });
            }
        });
    }
}
