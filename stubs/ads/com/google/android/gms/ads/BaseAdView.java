/*
 * Stand-in for the ads SDK (com.google.android.gms.ads), which no registry serves: an ad slot that
 * loads and shows nothing. Only the members the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stand-in raises no ad events. */
    public void setAdListener(AdListener listener) {
    }

    /** No ad server is reached: the slot stays empty and no listener is called. */
    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
