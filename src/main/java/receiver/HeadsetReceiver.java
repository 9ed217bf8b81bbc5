/*
 * One BroadcastReceiver class serving two screens, chosen by kind, with target cast to match: kind
 * 4 updates ShowBatteryLevelActivity from battery-level broadcasts and headset connection changes,
 * kind 3 rebuilds MainActivity. Any other kind ignores every broadcast. target must be of the
 * class its kind expects, or the cast throws ClassCastException.
 */
package receiver;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bluetooth.audio.widget.bluetooth.battery.MainActivity;
import com.bluetooth.audio.widget.bluetooth.battery.ShowBatteryLevelActivity;

/**
 * Kind-numbered receiver: 3 is MainActivity's headset receiver, 4 ShowBatteryLevelActivity's
 * level receiver.
 */
public final class HeadsetReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public HeadsetReceiver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 4: {
                ShowBatteryLevelActivity activity = (ShowBatteryLevelActivity) this.target;
                // Any other action reaching kind 4 is read as a profile connection change below.
                if ("com.battery.Level".equals(intent.getAction())) {
                    // The service sends the level when it has it, and "progress" while it asks.
                    if (intent.hasExtra("level")) {
                        // The -1 default is never used, since hasExtra was checked; a level of 60
                        // shows "60%" and sets the wave header to 0.6.
                        int level = intent.getIntExtra("level", -1);
                        // Only a level dismisses the dialog; progress broadcasts keep it open and
                        // rewrite its message.
                        activity.progressDialog.dismiss();
                        activity.levelText.setText(level + "%");
                        activity.waveHeader.setProgress(level / 100f);
                    } else if (intent.hasExtra("progress")) {
                        activity.progressDialog.setMessage("Fetching percentage " + intent.getIntExtra("progress", 0) + "%");
                    }
                    return;
                }
                // Headset connection change: shows the device that connected, or none.
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // A connected state without a device, and intermediate states such as connecting,
                // change nothing.
                if (state == BluetoothProfile.STATE_CONNECTED && device != null) {
                    activity.device = device;
                    activity.nameText.setText(device.getName());
                    activity.statusText.setText("Bluetooth device connected");
                } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                    activity.nameText.setText("");
                    activity.statusText.setText("No device connected");
                }
                return;
            }
            case 3:
                // The headset connected or disconnected: the screen is built again, so its status,
                // texts and tints are read afresh.
                ((MainActivity) this.target).recreate();
                return;
        }
    }
}
