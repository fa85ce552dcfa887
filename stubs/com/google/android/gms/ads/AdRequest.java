// Stand-in for Google Mobile Ads, which is not served here: no ad ever fills.
// An ad request carries nothing; the stand-in never sends it anywhere.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
