// Stand-in for the Google Mobile Ads SDK (ad service): no network. A native ad built from its
// assets; tests construct one and hand it to AdLoader.serve.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

public class UnifiedNativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final Image icon;
    private final String price;
    private final String store;
    private final Double starRating;
    private final String advertiser;
    private final VideoController videoController;
    private boolean destroyed;

    public UnifiedNativeAd(String headline, String body, String callToAction, Drawable icon,
                           String price, String store, Double starRating, String advertiser,
                           VideoController videoController) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon == null ? null : new Image(icon);
        this.price = price;
        this.store = store;
        this.starRating = starRating;
        this.advertiser = advertiser;
        this.videoController = videoController;
    }

    /** Destroys the ad. */
    public void destroy() {
        destroyed = true;
    }

    /** Advertiser. */
    public String getAdvertiser() {
        return advertiser;
    }

    /** Body. */
    public String getBody() {
        return body;
    }

    /** Call to action. */
    public String getCallToAction() {
        return callToAction;
    }

    /** Headline. */
    public String getHeadline() {
        return headline;
    }

    /** Icon, or null when there is none. */
    public Image getIcon() {
        return icon;
    }

    /** Price. */
    public String getPrice() {
        return price;
    }

    /** Star rating, or null. */
    public Double getStarRating() {
        return starRating;
    }

    /** Store. */
    public String getStore() {
        return store;
    }

    /** Video controller. */
    public VideoController getVideoController() {
        return videoController;
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        /** The image's drawable. */
        public Drawable getDrawable() {
            return drawable;
        }
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
