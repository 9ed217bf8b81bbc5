package androidx.appcompat.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Holds a pair of objects picked by kind. Kind 15: the widget settings store, with the
 * SharedPreferences as primary and the last editor as secondary.
 */
public final class PreferenceStore {
    public Object primary;
    public Object secondary;

    public PreferenceStore(Context context, int kind) {
        this.primary = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public final int getInt(int defaultValue, String key) {
        return ((SharedPreferences) this.primary).getInt(key, defaultValue);
    }

    public final void putInt(int value, String key) {
        SharedPreferences.Editor editor = ((SharedPreferences) this.primary).edit();
        this.secondary = editor;
        editor.putInt(key, value);
        editor.apply();
    }
}
