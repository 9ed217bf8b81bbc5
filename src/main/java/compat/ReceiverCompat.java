/*
 * One static call wrapping Context.registerReceiver with the exported flag.
 */
package compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Registers a receiver for broadcasts from the system or other apps, exported as API 33+ asks. */
public final class ReceiverCompat {

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_EXPORTED exists from API 33. The return value is the current sticky broadcast
        // matching the filter, or null.
        return context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }
}
