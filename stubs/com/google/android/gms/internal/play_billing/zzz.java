// Stand-in for Play Billing's internal iterable helpers (not served here).
package com.google.android.gms.internal.play_billing;

import java.util.Iterator;

public final class zzz {

    /** The first item, or the default when there is none. */
    public static <T> T zza(Iterable<? extends T> items, T defaultValue) {
        Iterator<? extends T> iterator = items.iterator();
        return iterator.hasNext() ? iterator.next() : defaultValue;
    }
}
