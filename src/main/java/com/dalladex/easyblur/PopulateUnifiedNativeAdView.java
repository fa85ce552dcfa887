/*
 * Binds the four asset views by their ids, then fills each one from the ad and registers the ad
 * with the view last. The constructor does all the work, so building an instance is the whole
 * call, and the instance keeps nothing.
 */
package com.dalladex.easyblur;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Fills the native ad view inflated from ad_app_install with the ad's headline, body, call to
 * action and icon, and hands the ad to the view. An asset the ad lacks hides its view.
 */
public class PopulateUnifiedNativeAdView {

    public PopulateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // Visibility follows whether the asset exists and is set before the text, so a missing
        // body or call to action collapses its view.
        show(adView.getBodyView(), nativeAd.getBody() != null);
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        show(adView.getCallToActionView(), nativeAd.getCallToAction() != null);
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        show(adView.getIconView(), nativeAd.getIcon() != null);
        // Only the icon needs a guard, because its drawable is read through the icon object.
        if (nativeAd.getIcon() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
        }
        adView.setNativeAd(nativeAd);
    }

    static void show(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
