// Stand-in for the Google Mobile Ads SDK (ad service): no network. Error logging.
package com.google.android.gms.internal.ads;

import android.util.Log;

public class mp {
    private static final String TAG = "Ads";

    private mp() {
    }

    public static void c(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
