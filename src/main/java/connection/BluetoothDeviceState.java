/*
 * Drives headset profile requests in a fixed order. prepare records the profile and resolves the
 * address to a device. getProfileProxy then asks for the proxy, and BluetoothProfileListener kind
 * 1 receives it together with this state. selectedDevice is static, so the latest prepare on any
 * instance decides the device for all of them. shouldConnect is shared with the listener, and only
 * connect sets it, to true.
 */
package connection;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import app.bluetooth.profile.BluetoothProfileListener;
import prefs.AppPrefs;

/**
 * Connects or disconnects a headset on one profile, 2 (A2DP) or 1 (headset). Each request asks
 * the adapter for the profile's proxy, and BluetoothProfileListener kind 1 then connects the
 * selected device when shouldConnect is set, or disconnects it when not. A connect takes its
 * profile from the "hsp" flag that the Connect HSP (true) and Connect A2DP (false) buttons store.
 */
public final class BluetoothDeviceState {
    /** The device the profile calls act on, shared by every state. */
    public static BluetoothDevice selectedDevice;
    public final Context context;
    /**
     * Nothing in this class sets it back to false. A disconnect request on a state that has
     * already connected must clear it before calling requestProfileProxy.
     */
    public boolean shouldConnect;
    public int profile;
    /** The profile proxies handed back for this state, used to look up a device when none is selected. */
    public BluetoothA2dp a2dp;
    public BluetoothHeadset headset;

    public BluetoothDeviceState(Context context) {
        this.context = context;
    }

    /** Picks the profile of the request and the device with this address. */
    public final void prepare(int profile, String address) {
        this.profile = profile;
        // getRemoteDevice throws IllegalArgumentException for a malformed address.
        selectedDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
    }

    /** Connects the device with this address on the headset profile when "hsp" is set, else on A2DP. */
    public final void connect(String address) {
        shouldConnect = true;
        // For example, "hsp" true gives HEADSET (1) and false gives A2DP (2).
        requestProfileProxy(AppPrefs.getFlag(context, "hsp") ? BluetoothProfile.HEADSET : BluetoothProfile.A2DP, address);
    }

    /**
     * Asks for the profile's proxy for the device with this address. shouldConnect is read when
     * the proxy arrives, so it decides whether the device is connected or disconnected.
     */
    public final void requestProfileProxy(int profile, String address) {
        prepare(profile, address);
        // Returns before the proxy exists. The listener gets this state later and reads its fields
        // at that point, not now.
        BluetoothAdapter.getDefaultAdapter().getProfileProxy(context, new BluetoothProfileListener(this, 1), profile);
    }
}
