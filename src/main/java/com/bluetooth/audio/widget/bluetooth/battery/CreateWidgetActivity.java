/*
 * Sets up a toolbar with an Up arrow, a switch mirroring the Bluetooth adapter, and a vertical
 * list of bonded devices. Every time the screen resumes, the list is rebuilt. Each device gets an
 * icon from its major Bluetooth class, that icon is saved under the device's address plus
 * "default", and a non-zero "address plus custom" value replaces it. The activity assumes a
 * Bluetooth adapter exists, since getDefaultAdapter's result is used without a null check.
 */
package com.bluetooth.audio.widget.bluetooth.battery;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PreferenceStore;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.devices.SimpleDeviceAdapter;
import app.purchase.WidgetToggleListener;
import model.DeviceItem;

import java.util.ArrayList;

/**
 * The widget card's screen: a Bluetooth on/off switch and the bonded devices; a row opens that
 * device's WidgetSettings.
 */
public class CreateWidgetActivity extends AppCompatActivity {
    public BluetoothAdapter bluetoothAdapter;
    public PreferenceStore preferenceStore;
    public SwitchCompat bluetoothSwitch;
    public RecyclerView deviceList;
    public final ArrayList<DeviceItem> devices = new ArrayList<>();

    @SuppressLint("MissingPermission")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_widget);
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because the toolbar was set just above. The Up
        // arrow leads to onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The store wraps the default SharedPreferences, where the per-device icon keys are kept.
        // The 15 is not stored.
        preferenceStore = new PreferenceStore(this, 15);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothSwitch = findViewById(R.id.swBluetooth);
        // The switch starts from the adapter's current state. Later toggles go to
        // WidgetToggleListener kind 0.
        bluetoothSwitch.setChecked(bluetoothAdapter.isEnabled());
        bluetoothSwitch.setOnCheckedChangeListener(new WidgetToggleListener(this, 0));

        deviceList = findViewById(R.id.rvDevices);
        deviceList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }

    @Override
    public final void onResume() {
        // onResume also follows onCreate, so this load fills the list on first show as well.
        super.onResume();
        // Reloaded here so an icon changed in WidgetSettings shows on return.
        loadBondedDevices();
    }

    /** Icon by major class, stored as the device's "default"; a "custom" icon wins over it. */
    @SuppressLint("MissingPermission")
    public final void loadBondedDevices() {
        // Cleared so each resume rebuilds the list from the current bonds instead of adding
        // duplicates.
        devices.clear();
        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
            int icon = R.drawable.ic_bluetooth;
            BluetoothClass btClass = device.getBluetoothClass();
            // A device with no class counts as UNCATEGORIZED and keeps the Bluetooth icon.
            int major = btClass != null ? btClass.getMajorDeviceClass() : BluetoothClass.Device.Major.UNCATEGORIZED;
            if (major == BluetoothClass.Device.Major.AUDIO_VIDEO) {
                icon = R.drawable.ic_headphone;
            } else if (major == BluetoothClass.Device.Major.COMPUTER) {
                icon = R.drawable.ic_laptop_type;
            } else if (major == BluetoothClass.Device.Major.PHONE) {
                icon = R.drawable.ic_smartphone_type;
            } else if (major == BluetoothClass.Device.Major.WEARABLE) {
                icon = R.drawable.ic_watch_type;
            }
            // The default icon is rewritten on every load, so it always follows the device's
            // current class.
            preferenceStore.putInt(icon, device.getAddress() + "default");
            // getInt returns the given 0 for a missing key, and resource ids are never 0, so 0
            // means no custom icon. For example, a headset with no custom value keeps
            // ic_headphone.
            int custom = preferenceStore.getInt(0, device.getAddress() + "custom");
            devices.add(new DeviceItem(device.getName(), device.getAddress(), custom != 0 ? custom : icon, device));
        }
        // A new adapter is set each time instead of notifying the old one.
        deviceList.setAdapter(new SimpleDeviceAdapter(this, devices));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up behaves like Back and finishes this screen. Returning true marks the navigation as
        // handled.
        onBackPressed();
        return true;
    }
}
