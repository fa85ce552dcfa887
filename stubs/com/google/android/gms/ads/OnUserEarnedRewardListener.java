// Stand-in for Google Mobile Ads, which is not served here: no ad ever fills.
// Told when the user has earned the reward of a rewarded ad; here only after a test filled one.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
