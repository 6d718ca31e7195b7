// Stand-in for the ad service's start-up call (stubs/, see README): no ad service here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing, whereas the real call starts the ads SDK.
     */
    public static void initialize(Context context, String appId) {
    }
}
