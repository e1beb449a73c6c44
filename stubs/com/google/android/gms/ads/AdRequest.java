// Stand-in for the ad network's request (not served here): built and handed to loadAd, no more.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
