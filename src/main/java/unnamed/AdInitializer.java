package unnamed;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.melritia.videoplayer.CodeActivitys.CodeVideoPlayActivity;

/**
 * Starts the ads SDK for a context.
 */
public class AdInitializer {
    public AdInitializer(Context context) {
        MobileAds.initialize(context);
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour up.
     */
    public static String stringForTime(int timeMs) {
        return CodeVideoPlayActivity.getDuration(timeMs);
    }
}
