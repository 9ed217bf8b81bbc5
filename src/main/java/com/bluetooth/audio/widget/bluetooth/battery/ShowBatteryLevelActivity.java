/*
 * Shows one device's battery percentage as text and as the fill of an animated wave header. The
 * device arrives as the "device" extra; if nothing is connected or the extra is missing, the
 * screen only reports "No device connected". From Android 8 the level is read directly by
 * reflection. Below Android 8 a progress dialog is shown, the headset receiver is re-registered to
 * also hear "com.battery.Level", and Bt_BatteryLevelService is started unless Bt_AlarmReceiver
 * reports it running. A tap on the check-level layout goes to a DeviceScreenClickListener coded 3.
 */
package com.bluetooth.audio.widget.bluetooth.battery;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothAssignedNumbers;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.BannerLoader;
import androidx.appcompat.widget.Toolbar;

import com.bluetooth.audio.widget.bluetooth.battery.multiWaveView.MultiWaveHeader;
import com.bluetooth.audio.widget.bluetooth.battery.reciever.Bt_AlarmReceiver;
import com.bluetooth.audio.widget.bluetooth.battery.service.Bt_BatteryLevelService;
import com.google.android.gms.ads.AdView;

import receiver.HeadsetReceiver;
import app.devices.DeviceScreenClickListener;
import androidx.appcompat.app.AppCompatActivity;

import config.AdConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ShowBatteryLevelActivity extends AppCompatActivity {
    public RelativeLayout checkLevelLayout;
    public ProgressDialog progressDialog;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothDevice device;
    public int batteryLevel;
    public MultiWaveHeader waveHeader;
    public TextView levelText, nameText, statusText;
    public AdView adView;
    public FrameLayout adContainer;
    public HeadsetReceiver connectionReceiver;




    @SuppressLint("SetTextI18n")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_battery_level);
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        adContainer = findViewById(R.id.ad_view_container);
        if (AdConfig.isOnline(this)) {
            if (AdConfig.showBanner) {
                adContainer.post(new BannerLoader(this, 15));
            }

        }
        checkLevelLayout = findViewById(R.id.txtCheckLevel);
        levelText = findViewById(R.id.txtLevel);
        waveHeader = findViewById(R.id.waveHeader);
        nameText = findViewById(R.id.txtName);
        statusText = findViewById(R.id.txtStatus);


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Fetching percentage");
        // Cancelable, so a back press dismisses the dialog.
        progressDialog.setCancelable(true);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // May be null when MainActivity found no headset; the checks below treat null as no
        // device.
        device = getIntent().getParcelableExtra("device");

        // Starts the wave once: lastTime is set to now and invalidate requests a redraw.
        if (!waveHeader.isRunning) {
            waveHeader.isRunning = true;
            waveHeader.lastTime = System.currentTimeMillis();
            waveHeader.invalidate();
        }

        checkLevelLayout.setOnClickListener(new DeviceScreenClickListener(this, 3));
        // At first the receiver listens for connection-state changes only; the pre-Android 8
        // branch re-registers it with the level action added.
        registerLevelReceiver(false);

        // listConnectedDevices can throw IllegalStateException from its connection check, and
        // nothing here catches it.
        if (listConnectedDevices().size() <= 0) {
            Toast.makeText(getApplicationContext(), "No device connected", Toast.LENGTH_SHORT).show();
            nameText.setText("");
            statusText.setText("No device connected");

        } else {
            if (device != null) {
                nameText.setText(device.getName());
                statusText.setText("Bluetooth device connected");
                // Below Android 8 the level is expected by broadcast instead of being read here.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    progressDialog.show();
                    registerLevelReceiver(true);
                    boolean checkService = Bt_AlarmReceiver.isServiceRunning(this);
                    if (!checkService) {
                        startService(new Intent(getApplicationContext(), Bt_BatteryLevelService.class)
                                .putExtra("device.extra", device).putExtra("device.new", true));
                    }
                } else {
                    // The text and the wave read the level separately: the text from the adapter's
                    // device object, the wave from the extra itself. A failed read gives -1, so
                    // the text shows "-1%" and the wave gets -0.01. A level of 80 gives "80%" and
                    // a progress of 0.8.
                    BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(device.getAddress());
                    int deviceBatteryLevel = getDeviceBatteryLevel(remoteDevice);
                    levelText.setText(deviceBatteryLevel + "%");
                    int savedLevel = getDeviceBatteryLevel(device);
                    waveHeader.setProgress(savedLevel / 100f);

                }
            } else {
                Toast.makeText(getApplicationContext(), "No device connected", Toast.LENGTH_SHORT).show();
                nameText.setText("");
                statusText.setText("No device connected");
            }
        }
    }

    /**
     * Same device list MainActivity builds: a copy of the GATT-connected devices (the list handed
     * back may be read-only) plus connected bonded devices, possibly with duplicates. It throws
     * IllegalStateException if a connection check fails.
     */
    public final List listConnectedDevices() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        List<BluetoothDevice> devices = new ArrayList<>(bluetoothManager.getConnectedDevices(BluetoothProfile.GATT));
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        for (BluetoothDevice bondedDevice : bluetoothAdapter.getBondedDevices())
            if (MainActivity.isDeviceConnected(bondedDevice)) devices.add(bondedDevice);

        return devices;
    }

    /**
     * Replaces any previous receiver, so the later call with true swaps out the connection-only
     * receiver instead of adding a second one. The filter lists the vendor-specific headset event
     * category with the Apple company id, plus DEFAULT. An intent matches only if every category
     * it carries is in the filter, so intents with no categories still match.
     */
    public final void registerLevelReceiver(Boolean listenForLevel) {
        if (connectionReceiver != null) {
            try {
                unregisterReceiver(connectionReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            connectionReceiver = null;
        }
        connectionReceiver = new HeadsetReceiver(this, 4);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addCategory(BluetoothHeadset.VENDOR_SPECIFIC_HEADSET_EVENT_COMPANY_ID_CATEGORY + "." + BluetoothAssignedNumbers.APPLE);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // Both branches add the connection-state action; true additionally adds
        // "com.battery.Level".
        if (listenForLevel) {
            intentFilter.addAction("com.battery.Level");
            intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        } else {
            intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        }
        // Not exported on Android 13 and later, so delivery is limited to the system and this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(connectionReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(connectionReceiver, intentFilter);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public final void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // onCreate registers the receiver before any device checks, so this normally succeeds; a
        // failure is only printed.
        try {
            unregisterReceiver(connectionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    @Override
    public final void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Same reflective read as in MainActivity: returns -1 when getBatteryLevel is missing, fails
     * or yields null.
     */
    public static int getDeviceBatteryLevel(BluetoothDevice device) {
        final String deviceName = device.getName();
        int batteryLevel = -1;
        try {
            Method method = device.getClass().getMethod("getBatteryLevel");
            batteryLevel = (Integer) method.invoke(device);
        } catch (Exception ignored) {
        }
        return batteryLevel;
    }
}
