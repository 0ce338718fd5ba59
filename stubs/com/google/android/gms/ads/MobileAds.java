// Stand-in for the ads SDK's entry point (play-services-ads is not served here).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Sets up nothing, unlike SDK.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
