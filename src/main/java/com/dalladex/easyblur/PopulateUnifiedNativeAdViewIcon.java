/*
 * Runs the parent's filling first, so the ad view is complete before the button is touched. It
 * then copies the icon drawable onto a separate button; with no icon, the button keeps whatever
 * image it already had.
 */
package com.dalladex.easyblur;

import android.widget.ImageButton;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Fills the native ad view as PopulateUnifiedNativeAdView does, and shows the ad's icon on the
 * screen's ad button as well.
 */
public class PopulateUnifiedNativeAdViewIcon extends PopulateUnifiedNativeAdView {

    public PopulateUnifiedNativeAdViewIcon(NativeAd nativeAd, NativeAdView adView, ImageButton adButton) {
        super(nativeAd, adView);
        if (nativeAd.getIcon() != null) {
            adButton.setImageDrawable(nativeAd.getIcon().getDrawable());
        }
    }
}
