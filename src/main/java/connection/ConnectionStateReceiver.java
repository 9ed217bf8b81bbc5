/*
 * Relays Bluetooth connection broadcasts to Bt_AlarmReceiver, with the route chosen by kind. Kind
 * 0 calls the receiver in-process with the original intent. Every other kind sends a new explicit
 * "update" broadcast instead.
 */
package connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bluetooth.audio.widget.bluetooth.battery.reciever.Bt_AlarmReceiver;

/**
 * The device widget's connection receivers, both handing the change to Bt_AlarmReceiver, which
 * redraws the battery widget and the notification. Kind 0 gets ACL connects and disconnects and
 * hands the broadcast as it is, device included, straight to a Bt_AlarmReceiver (sent again, the
 * ACL action would come back to this receiver); kind 1 gets the adapter's connection state
 * changes and asks for an "update".
 */
public final class ConnectionStateReceiver extends BroadcastReceiver {
    public final int kind;

    public ConnectionStateReceiver(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 0:
                // A fresh Bt_AlarmReceiver is made for each broadcast and called on this thread,
                // so no state carries over between calls.
                new Bt_AlarmReceiver().onReceive(context, intent);
                return;
            // Any kind other than 0 takes this path.
            default:
                // The intent names Bt_AlarmReceiver explicitly, so only that receiver gets it. The
                // original intent's extras are not forwarded.
                context.sendBroadcast(new Intent(context, Bt_AlarmReceiver.class).setAction("update"));
                return;
        }
    }
}
