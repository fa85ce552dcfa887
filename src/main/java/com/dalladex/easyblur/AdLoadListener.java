/*
 * Ignores ad load failures by overriding the failure callback with an empty body.
 */
package com.dalladex.easyblur;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class AdLoadListener extends AdListener {
    @Override
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
