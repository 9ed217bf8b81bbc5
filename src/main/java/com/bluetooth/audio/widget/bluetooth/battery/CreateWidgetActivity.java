package com.bluetooth.audio.widget.bluetooth.battery;

import android.bluetooth.BluetoothAdapter;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON: written by the helper that owns the widget screens.
public class CreateWidgetActivity extends AppCompatActivity {
    public BluetoothAdapter bluetoothAdapter;
}
