/*
 * Reads and writes strings and ints in one private SharedPreferences file named "settings",
 * opening it again through prefs on each call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings. A string that was never saved reads "0", a duration 0.
 */
public class AppSettings {
    static final String PREFS_NAME = "settings";

    /**
     * Package-private, so PrefsHelper reads the same file with its own defaults.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getSettings(Context context, String key) {
        return prefs(context).getString(key, "0");
    }

    public static void saveSettings(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk later, so a read right
        // after sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getDuration(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void saveDuration(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
