/*
 * Plain data for one bonded device row: display name, MAC address, icon resource and row
 * selection. Only device is dropped on serialization, so on a deserialized copy device is null
 * while the other fields survive.
 */
package model;

import android.bluetooth.BluetoothDevice;

import java.io.Serializable;

/**
 * A bonded device as the widget screens list it. It travels as a Serializable extra
 * ("DeviceDetail"), so the BluetoothDevice it was built from is transient and left behind.
 */
public class DeviceItem implements Serializable {
    public String name;
    public String macAddress;
    public int icon;
    public boolean selected;
    public transient BluetoothDevice device;

    public DeviceItem(String name, String macAddress, int icon, BluetoothDevice device) {
        this.name = name;
        this.macAddress = macAddress;
        this.icon = icon;
        this.device = device;
    }
}
