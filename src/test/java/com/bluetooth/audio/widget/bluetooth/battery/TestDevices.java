/*
 * Shared builders for Robolectric Bluetooth devices. device() gets a remote device from the
 * default adapter and sets its shadow's name, type, optional class and optional UUIDs. bond() then
 * makes the given devices the adapter's bonded set. Tests import both statically and pass device()
 * results to bond().
 */
package com.bluetooth.audio.widget.bluetooth.battery;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

import java.util.HashSet;
import java.util.Set;

/** Bonded devices on Robolectric's Bluetooth adapter. */
final class TestDevices {
    static final String HF = "0000111e-0000-1000-8000-00805f9b34fb";
    static final String X1400 = "00001400-0000-1000-8000-00805f9b34fb";

    /** deviceClass -1 leaves the device without a BluetoothClass. */
    static BluetoothDevice device(String mac, String name, int deviceClass, int type, String... uuids) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setType(type);
        // A negative class leaves the device without a BluetoothClass.
        if (deviceClass >= 0) shadowOf(device).setBluetoothClass(new BluetoothClass(deviceClass));
        ParcelUuid[] parcelUuids = new ParcelUuid[uuids.length];
        for (int i = 0; i < uuids.length; i++) parcelUuids[i] = ParcelUuid.fromString(uuids[i]);
        // With no UUIDs the shadow's UUIDs are left as they were rather than set to an empty
        // array.
        if (uuids.length > 0) shadowOf(device).setUuids(parcelUuids);
        return device;
    }

    /**
     * Replaces the bonded set rather than adding to it: duplicates collapse in the HashSet, and
     * calling it with no devices clears the set.
     */
    static void bond(BluetoothDevice... devices) {
        Set<BluetoothDevice> set = new HashSet<>();
        for (BluetoothDevice d : devices) set.add(d);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(set);
    }
}
