// Stand-in for the Google Mobile Ads SDK (ad service): no network. Holds a banner's listener, ad
// size and ad unit id.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class vt2 {
    private AdListener adListener;
    private AdSize adSize;
    private String adUnitId;

    public vt2() {
    }

    /** The ad listener. */
    public AdListener b() {
        return adListener;
    }

    /** The ad size, or null until set. */
    public AdSize c() {
        return adSize;
    }

    /** The ad unit id. */
    public String e() {
        return adUnitId;
    }

    public void n(AdListener listener) {
        this.adListener = listener;
    }

    public void o(AdSize adSize) {
        this.adSize = adSize;
    }

    public void p(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
