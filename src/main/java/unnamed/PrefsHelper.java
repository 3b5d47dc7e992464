/*
 * Reads a string from the app's settings file, returning the caller's default when unset.
 */
package unnamed;

import android.content.Context;

public class PrefsHelper {
    public static String getString(Context context, String key, String defaultValue) {
        return AppSettings.prefs(context).getString(key, defaultValue);
    }
}
