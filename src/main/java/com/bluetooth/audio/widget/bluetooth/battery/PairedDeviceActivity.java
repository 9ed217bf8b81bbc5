/*
 * Lists the bonded Bluetooth devices in a vertical RecyclerView, shows an empty-state layout when
 * there are none, and can post a banner ad. loadPairedDevices runs in onCreate and again in every
 * onResume, so the list picks up pairings changed while the screen was away. The refresh image
 * gets a DeviceScreenClickListener coded 2. The ad view, when set, follows the activity's pause,
 * resume and destroy.
 */
package com.bluetooth.audio.widget.bluetooth.battery;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ads.BannerLoader;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import app.devices.DeviceScreenClickListener;
import androidx.appcompat.app.AppCompatActivity;

import config.AdConfig;

import java.util.ArrayList;
import java.util.Set;

import app.devices.DeviceAdapter;

public class PairedDeviceActivity extends AppCompatActivity {
    public BluetoothAdapter bluetoothAdapter;
    public RecyclerView deviceList;
    public ImageView refreshButton;
    public LinearLayout emptyLayout;
    public DeviceAdapter deviceAdapter;
    /**
     * Final and reused: it is cleared and refilled on each load, then handed to a new
     * DeviceAdapter.
     */
    public final ArrayList<BluetoothDevice> pairedDevices = new ArrayList<>();
    public AdView adView;
    public FrameLayout adContainer;


    @SuppressLint("MissingPermission")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_paired_device);
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        adContainer = findViewById(R.id.ad_view_container);
        // The banner loader is posted to the container's message queue, so it runs after onCreate
        // returns. It is skipped when offline or when banners are off.
        if (AdConfig.isOnline(this)) {
            if (AdConfig.showBanner) {
                adContainer.post(new BannerLoader(this, 14));
            }

        }
        deviceList = findViewById(R.id.rcDevices);
        refreshButton = findViewById(R.id.imgRefresh);
        emptyLayout = findViewById(R.id.layoutEmpty);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        loadPairedDevices();

        refreshButton.setOnClickListener(new DeviceScreenClickListener(this, 2));
    }

    /**
     * Builds a fresh adapter and layout manager on every call instead of updating the old adapter.
     * With zero bonded devices, the empty layout is made visible.
     */
    public final void loadPairedDevices() {
        pairedDevices.clear();
        Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
        for (BluetoothDevice device : devices) {
            pairedDevices.add(device);
        }
        deviceAdapter = new DeviceAdapter(this, pairedDevices);
        deviceList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        deviceList.setAdapter(deviceAdapter);
        if (pairedDevices.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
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
        // Reloads on every return to the screen, which on first start repeats the load already
        // done in onCreate.
        loadPairedDevices();
        if (adView != null) {
            adView.resume();
        }
    }
}
