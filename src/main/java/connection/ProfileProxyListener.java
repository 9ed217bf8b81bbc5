package connection;

import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;

import app.bluetooth.BluetoothConnector;
import app.bluetooth2.BtClient;
import app.bluetooth2.BtDevice;
import app.bluetooth2.SwipeAdapter;

import com.bluetooth.audio.widget.bluetooth.battery.service.Bt_BatteryLevelService;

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
        if (owner instanceof BluetoothConnector) {
            readHeadset((BluetoothConnector) owner, (BtDevice) device, profile, proxy);
        }
    }

    // The battery service's branch: once the headset proxy is up it is released, and a BtClient
    // reporting to the connector's SwipeAdapter opens the headset's handsfree channel.
    private static void readHeadset(BluetoothConnector connector, BtDevice btDevice, int profile, BluetoothProfile proxy) {
        ((BluetoothManager) connector.context.getSystemService("bluetooth")).getAdapter().closeProfileProxy(profile, proxy);
        new BtClient((SwipeAdapter) connector.source).connect(btDevice, Bt_BatteryLevelService.handsFreeUuid);
    }

    @Override
    public final void onServiceDisconnected(int profile) {
    }
}
