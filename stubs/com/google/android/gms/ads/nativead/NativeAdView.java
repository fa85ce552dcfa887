// Stand-in for Google Mobile Ads, which is not served here: no ad ever fills.
// The frame a native ad is shown in; a plain FrameLayout, inflated from the app's layouts, that
// keeps the asset views and the ad it was given.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View headlineView, bodyView, callToActionView, iconView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) { headlineView = view; }
    public View getHeadlineView() { return headlineView; }
    public void setBodyView(View view) { bodyView = view; }
    public View getBodyView() { return bodyView; }
    public void setCallToActionView(View view) { callToActionView = view; }
    public View getCallToActionView() { return callToActionView; }
    public void setIconView(View view) { iconView = view; }
    public View getIconView() { return iconView; }
    /**
     * This only stores the ad, while the library's view also registers it with the asset views for
     * clicks and impressions.
     */
    public void setNativeAd(NativeAd ad) { nativeAd = ad; }
}
