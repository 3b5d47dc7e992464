/*
 * Gates an action behind an interstitial through one shared instance. Each loadintertialads call
 * builds and loads a fresh ad, shows it as soon as it loads, and runs the callback once it is
 * closed or fails to load. isInternetOn defers to ConnectionChecker.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows an interstitial before an action. The action comes through AdCallback once the ad is
 * closed, or at once when no ad could be loaded.
 */
public class AdManager {
    private static AdManager instance;

    public interface AdCallback {
        void callbackCall();
    }

    /**
     * Created on first use and then reused.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public static boolean isInternetOn(Context context) {
        return new ConnectionChecker(context).isConnectingToInternet();
    }

    public void loadintertialads(Context context, AdCallback callback) {
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }

            @Override
            public void onAdClosed() {
                callback.callbackCall();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load, such as a no-fill, still runs the action, so the user is not left
                // waiting.
                callback.callbackCall();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
