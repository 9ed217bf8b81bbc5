package f;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bluetooth.audio.widget.bluetooth.battery.MainActivity;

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
        if (kind == 3) {
            // The headset connected or disconnected: the screen is built again, so its status,
            // texts and tints are read afresh.
            ((MainActivity) target).recreate();
            return;
        }
        // SKELETON: each kind's work is written by the helper that owns it.
    }
}
