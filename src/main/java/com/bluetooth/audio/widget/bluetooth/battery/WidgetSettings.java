/*
 * Shows settings for one device: the DeviceItem passed in the intent, its stored hide-name and
 * turn-off-Bluetooth flags as two switches, and buttons to change or reset its icon. The handlers
 * are separate listener classes that get this activity and an index, and they work through its
 * public fields, including iconList, iconDialog, iconAdapter and selectedIconRes.
 */
package com.bluetooth.audio.widget.bluetooth.battery;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PreferenceStore;
import androidx.appcompat.widget.Toolbar;

import app.devices.DeviceAdapter;
import devices.ToolbarListener;
import model.DeviceItem;
import model.IconOption;
import app.purchase.SettingsCheckListener;
import app.purchase.WidgetIconClickListener;

import java.util.ArrayList;
import java.util.List;

public class WidgetSettings extends AppCompatActivity implements ToolbarListener {

    public PreferenceStore preferenceStore;
    public RelativeLayout changeIconButton, resetButton;
    public TextView deviceNameText, deviceMacText;
    public ImageView deviceIcon;
    public Switch hideNameSwitch, turnOffBtSwitch;
    public DeviceItem selectedDevice;
    /**
     * Replaced in onCreate by the "UUID" extra, which may be null.
     */
    public List uuids = new ArrayList<>();

    public Dialog iconDialog;
    public DeviceAdapter iconAdapter;
    public final ArrayList iconList = new ArrayList<>();
    public int selectedIconRes = 0;


    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation goes through the same back handling as the system back button.
        onBackPressed();
        return true;
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_settings);

        Toolbar myToolbar = findViewById(R.id.toolBar);
        setSupportActionBar(myToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The icons offered for a device, in this order.
        iconList.add(new IconOption(R.drawable.ic_bluetooth));
        iconList.add(new IconOption(R.drawable.ic_headphone));
        iconList.add(new IconOption(R.drawable.ic_airpods_icon));
        iconList.add(new IconOption(R.drawable.ic_bluetooth_de));
        iconList.add(new IconOption(R.drawable.ic_game_remote_icon));
        iconList.add(new IconOption(R.drawable.ic_laptop_type));
        iconList.add(new IconOption(R.drawable.ic_smartphone_type));
        iconList.add(new IconOption(R.drawable.ic_watch_type));
        iconList.add(new IconOption(R.drawable.ic_speaker_woofer));

        preferenceStore = new PreferenceStore(this, 15);
        changeIconButton = findViewById(R.id.btnChangeIcon);
        resetButton = findViewById(R.id.btnReset);
        deviceIcon = findViewById(R.id.deviceIcon);
        deviceNameText = findViewById(R.id.deviceName);
        deviceMacText = findViewById(R.id.deviceMAC);
        hideNameSwitch = findViewById(R.id.swHideDeviceName);
        turnOffBtSwitch = findViewById(R.id.swTurnOfBt);

        Intent intent = getIntent();
        // The intent must carry a "DeviceDetail" extra; without it selectedDevice is null and the
        // lines below throw.
        selectedDevice = (DeviceItem) intent.getSerializableExtra("DeviceDetail");
        uuids = (List) intent.getSerializableExtra("UUID");

        deviceIcon.setImageResource(selectedDevice.icon);
        deviceNameText.setText(selectedDevice.name);
        deviceMacText.setText(selectedDevice.macAddress);


        // hdn falls back to 0, so the hide-name switch starts off for a device with nothing
        // stored; any non-zero value checks it.
        if (preferenceStore.getInt(0, selectedDevice.macAddress + "hdn") == 0) {
            hideNameSwitch.setChecked(false);
        } else {
            hideNameSwitch.setChecked(true);
        }

        // tob falls back to 1, so the turn-off-Bluetooth switch starts checked for a device with
        // nothing stored.
        if (preferenceStore.getInt(1, selectedDevice.macAddress + "tob") == 0) {
            turnOffBtSwitch.setChecked(false);
        } else {
            turnOffBtSwitch.setChecked(true);
        }

        // Listeners are attached after the initial setChecked calls, so restoring the saved state
        // does not fire them.
        hideNameSwitch.setOnCheckedChangeListener(new SettingsCheckListener(this, 0));
        turnOffBtSwitch.setOnCheckedChangeListener(new SettingsCheckListener(this, 1));

        changeIconButton.setOnClickListener(new WidgetIconClickListener(this, 0));
        resetButton.setOnClickListener(new WidgetIconClickListener(this, 1));


    }


}
