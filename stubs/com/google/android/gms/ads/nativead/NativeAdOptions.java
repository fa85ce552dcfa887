// Stand-in for Google Mobile Ads, which is not served here: no ad ever fills.
// Options of a native-ad load; the app sets none.
package com.google.android.gms.ads.nativead;

public class NativeAdOptions {

    private NativeAdOptions() {
    }

    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
