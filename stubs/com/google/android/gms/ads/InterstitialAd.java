// Stand-in for the ad network's interstitial (not served here, and ads are not rebuilt): only the
// members the app calls. There is no ad network to load from, so no ad ever loads, isLoaded()
// answers false and the screens go on without one.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** No ad ever opens or closes, so the listener is never called. */
    public void setAdListener(AdListener adListener) {
    }

    /** Nothing to load from: the ad stays unloaded. */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows nothing, as no ad is ever loaded. */
    public void show() {
    }
}
