/*
 * Supplies a default Google Mobile Ads request, built with no targeting or extras.
 */
package android.support.v4.media;

import com.google.android.gms.ads.AdRequest;

/** Builds the ad request the app's ad loads send. */
public class AdRequestHelper {

    public static AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }
}
