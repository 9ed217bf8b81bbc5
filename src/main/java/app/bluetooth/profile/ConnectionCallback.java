package app.bluetooth.profile;

/**
 * Marks what BluetoothProfileListener kind 0 works for: the device widget provider whose click
 * connects or disconnects its device.
 */
public interface ConnectionCallback {
}
