/*
 * Wraps a platform BluetoothDevice with connected and pending flags. Equality and hashing use only
 * the wrapped device, so the flags never affect set or map lookups.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;

public final class BtDevice {
    public final BluetoothDevice device;
    public boolean connected = false;
    public boolean pending = false;

    public BtDevice(BluetoothDevice device) {
        this.device = device;
    }

    @Override
    public final boolean equals(Object o) {
        return (o instanceof BtDevice && ((BtDevice) o).device.equals(device));
    }

    @Override
    public final int hashCode() {
        return device.hashCode();
    }
}
