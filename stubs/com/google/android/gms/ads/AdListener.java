// Stand-in for the ads SDK's listener (play-services-ads is not served here).
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }
}
