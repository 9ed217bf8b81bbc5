/*
 * One profile-proxy listener serving two owners, told apart with instanceof. A BluetoothConnector
 * owner gets its headset proxy released and a BtClient opened to the BtDevice. A
 * BluetoothDeviceState owner gets its A2DP proxy stored and the device connected through
 * reflection. An owner of neither type makes the callback do nothing. Disconnect callbacks are
 * ignored.
 */
package connection;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import app.bluetooth.BluetoothConnector;
import app.bluetooth.BtClient;
import app.bluetooth.BtDevice;
import app.bluetooth.SwipeAdapter;

import com.bluetooth.audio.widget.bluetooth.battery.service.Bt_BatteryLevelService;

import java.lang.reflect.Method;

/**
 * Told when a profile proxy connects: built with (BluetoothConnector, BtDevice) for the battery
 * service's headset proxy, or with (BluetoothDeviceState, BluetoothDevice) for an A2DP retry.
 */
public final class ProfileProxyListener implements BluetoothProfile.ServiceListener {
    public final Object owner;
    public final Object device;

    /**
     * device must match owner, as the casts assume: a BtDevice with a BluetoothConnector, or a
     * BluetoothDevice with a BluetoothDeviceState.
     */
    public ProfileProxyListener(Object owner, Object device) {
        this.owner = owner;
        this.device = device;
    }

    @Override
    public final void onServiceConnected(int profile, BluetoothProfile proxy) {
        // The state check comes first. For any other owner type both branches are skipped.
        if (owner instanceof BluetoothDeviceState) {
            connectA2dp((BluetoothDeviceState) owner, proxy);
            return;
        }
        if (owner instanceof BluetoothConnector) {
            readHeadset((BluetoothConnector) owner, (BtDevice) device, profile, proxy);
        }
    }

    // The battery service's branch: once the headset proxy is up it is released, and a BtClient
    // reporting to the connector's SwipeAdapter opens the headset's handsfree channel.
    private static void readHeadset(BluetoothConnector connector, BtDevice btDevice, int profile, BluetoothProfile proxy) {
        ((BluetoothManager) connector.context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().closeProfileProxy(profile, proxy);
        // The proxy is released before BtClient starts. connector.source must be a SwipeAdapter,
        // or the cast throws.
        new BtClient((SwipeAdapter) connector.source).connect(btDevice, Bt_BatteryLevelService.handsFreeUuid);
    }

    /**
     * Nothing is done when the proxy goes away, so a2dp on the state keeps the old reference.
     */
    @Override
    public final void onServiceDisconnected(int profile) {
    }

    /**
     * The A2DP retry: keeps the new proxy on the state and connects the device through the
     * proxy's hidden connect method. Errors are only printed, as on the first attempt.
     */
    private void connectA2dp(BluetoothDeviceState state, BluetoothProfile proxy) {
        // Stored first, so the state holds the proxy even if the reflective call below fails.
        state.a2dp = (BluetoothA2dp) proxy;
        try {
            // connect(BluetoothDevice) is looked up by name and made accessible. A missing method
            // or refused access lands in the catch.
            Method connectMethod = BluetoothA2dp.class.getDeclaredMethod("connect", BluetoothDevice.class);
            connectMethod.setAccessible(true);
            // Uses the device given at construction, not the state's static selectedDevice.
            connectMethod.invoke(proxy, (BluetoothDevice) device);
        } catch (Exception e) {
            // Any failure, including one thrown inside connect and wrapped in
            // InvocationTargetException, is printed and not reported to the caller.
            e.printStackTrace();
        }
    }
}
