/* Stand-in for the ads SDK (see BaseAdView): the ad events; the stand-in never raises them. */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
