/*
 * A two-field holder whose meaning depends on the constructor used. The Context constructor stores
 * the default SharedPreferences, which getInt and putInt read and write. The (kind, primary)
 * constructor takes any object, and logEvent and logFailure cast it to a String log tag. Neither
 * constructor stores kind. A method whose cast does not match primary throws ClassCastException.
 * secondary is overwritten with whatever was last handled: the last logged event or the last
 * editor.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.internal.play_billing.BillingApiEvent;

/**
 * Holds a pair of objects picked by kind. Kind 15: the widget settings store, with the
 * SharedPreferences as primary and the last editor as secondary. The billing kinds: 10 the
 * product details params builder (the product details, the offer token), 11 the product builder
 * (the product id, the product type), 12 the billing broadcast manager (the context, the
 * receiver), 13 the billing logger (the log tag, the last entry).
 */
public final class PreferenceStore {
    public Object primary;
    public Object secondary;

    public PreferenceStore(Context context, int kind) {
        this.primary = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public PreferenceStore(int kind, Object primary) {
        this.primary = primary;
    }

    public final void logEvent(BillingApiEvent event) {
        this.secondary = event;
        Log.i((String) this.primary, event.toString());
    }

    public final void logFailure(BillingApiEvent event) {
        this.secondary = event;
        Log.w((String) this.primary, event.toString());
    }

    /**
     * The value comes first and the key second, the reverse of SharedPreferences.getInt. A missing
     * key returns defaultValue.
     */
    public final int getInt(int defaultValue, String key) {
        return ((SharedPreferences) this.primary).getInt(key, defaultValue);
    }

    public final void putInt(int value, String key) {
        SharedPreferences.Editor editor = ((SharedPreferences) this.primary).edit();
        this.secondary = editor;
        editor.putInt(key, value);
        // apply updates memory at once and writes to disk in the background, so a getInt right
        // after this already sees the new value.
        editor.apply();
    }
}
