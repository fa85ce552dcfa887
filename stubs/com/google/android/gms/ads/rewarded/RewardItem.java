// Stand-in for Google Mobile Ads, which is not served here: no ad ever fills.
// The reward of a rewarded ad; one is earned only through RewardedAd.fillNextLoadForTest.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    private final String type;
    private final int amount;

    public RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }
}
