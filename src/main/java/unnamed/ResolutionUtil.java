/*
 * Reads the context's display metrics and returns widthPixels first and heightPixels second in a
 * Pair.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;

public class ResolutionUtil {
    /**
     * The screen's width and height in pixels.
     */
    public static Pair<Integer, Integer> getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Pair<>(metrics.widthPixels, metrics.heightPixels);
    }
}
