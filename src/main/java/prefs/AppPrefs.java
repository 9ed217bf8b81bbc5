/*
 * Static helpers over the default SharedPreferences: flags read as false when absent, and writes
 * go through apply, which updates the in-memory values at once and saves to disk in the
 * background.
 */
package prefs;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's stored flags and values, all kept in the default SharedPreferences so that every
 * reader finds what any writer stored.
 */
public final class AppPrefs {

    public static boolean getFlag(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void setFlag(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The value comes before the key here, unlike setFlag.
     */
    public static void saveInt(Context context, int value, String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
