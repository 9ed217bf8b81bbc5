package f;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Kind-numbered receiver: 3 is MainActivity's headset receiver, 4 ShowBatteryLevelActivity's
 * level receiver.
 */
public final class c0_2 extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public c0_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // SKELETON: each kind's work is written by the helper that owns it.
    }
}
