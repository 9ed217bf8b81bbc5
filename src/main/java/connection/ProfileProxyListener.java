package connection;

import android.bluetooth.BluetoothProfile;

/**
 * Told when a profile proxy connects: built with (BluetoothConnector, BtDevice) for the battery
 * service's headset proxy, or with (BluetoothDeviceState, BluetoothDevice) for an A2DP retry.
 */
public final class ProfileProxyListener implements BluetoothProfile.ServiceListener {
    public final Object owner;
    public final Object device;

    public ProfileProxyListener(Object owner, Object device) {
        this.owner = owner;
        this.device = device;
    }

    @Override
    public final void onServiceConnected(int profile, BluetoothProfile proxy) {
        // SKELETON: each owner's branch is written by the helper that owns it.
    }

    @Override
    public final void onServiceDisconnected(int profile) {
    }
}
