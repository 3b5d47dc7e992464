// Stand-in for the Google Mobile Ads SDK (ad service): no network. Initializing only notes the
// context.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static Context context;

    private MobileAds() {
    }

    public static void initialize(Context context) {
        MobileAds.context = context;
    }
}
