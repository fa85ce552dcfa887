// Stand-in for Google Mobile Ads, which is not served here: no ad ever fills.
// A banner view that stays empty: loadAd fills nothing (the app sets no listener on it).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // No ad is served: the banner stays empty.
    }

    /**
     * These lifecycle calls do nothing here, unlike the library's AdView.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
