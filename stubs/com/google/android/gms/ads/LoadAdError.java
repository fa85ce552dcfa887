// Stand-in for Google Mobile Ads, which is not served here: no ad ever fills.
// The error every load reports here: code 3, no fill.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
