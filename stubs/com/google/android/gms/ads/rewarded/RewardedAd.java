// Stand-in for Google Mobile Ads, which is not served here: no ad ever fills.
// The rewarded ad unlocks a paid feature, so it is a paid gate: in a run it never loads or pays.
// Only a test's own call to fillNextLoadForTest(item) makes the next load succeed, with an ad
// whose show() reports shown, pays that item, and reports dismissed (on the main looper).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private static RewardItem fillNext;

    private final RewardItem reward;
    private FullScreenContentCallback callback;

    private RewardedAd(RewardItem reward) {
        this.reward = reward;
    }

    /** Test-only: the next rewarded load succeeds and pays item. Nothing in the app or the build calls it. */
    public static void fillNextLoadForTest(RewardItem item) {
        fillNext = item;
    }

    /**
     * The context, ad unit id and request are ignored here, unlike the library's load.
     */
    public static void load(Context context, String adUnitId, AdRequest request,
            final RewardedAdLoadCallback loadCallback) {
        final RewardItem item = fillNext;
        fillNext = null;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (item != null) {
                    loadCallback.onAdLoaded(new RewardedAd(item));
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
     * The activity is ignored and no ad appears, so the reward is paid at once, while the library
     * pays only after the user has watched the ad.
     */
    public void show(Activity activity, final OnUserEarnedRewardListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                }
                listener.onUserEarnedReward(reward);
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
