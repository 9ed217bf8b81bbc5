/*
 * Waits for adapter-state broadcasts; on the first one reporting STATE_ON it requests the A2DP
 * profile proxy from the provider's adapter with a kind 0 listener and unregisters, so it acts
 * once. Broadcasts for other states, such as turning on, leave it registered.
 */
package receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bluetooth.audio.widget.bluetooth.battery.WidgetFile.AppWidgetProvider;

import app.bluetooth.profile.BluetoothProfileListener;

/**
 * Finishes a device widget click that had to switch Bluetooth on: once the adapter reports on,
 * the A2DP proxy is asked for, so BluetoothProfileListener kind 0 connects or disconnects the
 * clicked device. It then unregisters itself.
 */
public final class BluetoothStateReceiver extends BroadcastReceiver {
    public final AppWidgetProvider provider;

    public BluetoothStateReceiver(AppWidgetProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A broadcast without the state extra yields ERROR, which never equals STATE_ON, so it is
        // ignored.
        if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
            provider.bluetoothAdapter.getProfileProxy(context, new BluetoothProfileListener(provider, 0), BluetoothProfile.A2DP);
            // Without this, every later switch-on would request the proxy again.
            context.getApplicationContext().unregisterReceiver(this);
        }
    }
}
