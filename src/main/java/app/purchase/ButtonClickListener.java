package app.purchase;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import com.bluetooth.audio.widget.bluetooth.battery.MainActivity;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import connection.BluetoothDeviceState;
import prefs.AppPrefs;

public final class ButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public ButtonClickListener(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.mode;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                try {
                    mainActivity.startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
                    return;
                } catch (Exception e) {
                    // Devices without a Bluetooth settings screen fall back to the general
                    // settings screen.
                    mainActivity.startActivity(new Intent("android.settings.SETTINGS"));
                    return;
                }
            case 1:
                // Modes 1 and 2 connect only when isDeviceConnected reports false for the headset;
                // otherwise a toast asks to disconnect first.
                if (mainActivity.mmDevice != null) {
                    // hspConnected is read before "hsp" is overwritten below, so it holds the
                    // previous choice.
                    mainActivity.hspConnected = AppPrefs.getFlag(mainActivity.getApplicationContext(), "hsp");
                    if (!MainActivity.isDeviceConnected(mainActivity.mmDevice)) {
                        mainActivity.registerConnectionReceiver();
                        // This is the only difference from mode 2, which stores "hsp" as false
                        // instead.
                        AppPrefs.setFlag(mainActivity.getApplicationContext(), "hsp", true);
                        BluetoothDeviceState bluetoothDeviceState = new BluetoothDeviceState(mainActivity);
                        String address = mainActivity.mmDevice.getAddress();
                        // Each click builds a new BluetoothDeviceState; shouldConnect is cleared
                        // before prepare(), and connect() sets it.
                        bluetoothDeviceState.shouldConnect = false;
                        bluetoothDeviceState.prepare(1, address);
                        bluetoothDeviceState.connect(mainActivity.mmDevice.getAddress());
                        return;
                    }
                    Toast.makeText(mainActivity.getApplicationContext(), "Please disconnect A2DP first and try again", 0).show();
                    return;
                }
                // Reached only when no headset device is known; nothing is connected or stored.
                Toast.makeText(mainActivity.getApplicationContext(), "Please connect to any device", 0).show();
                return;
            case 2:
                if (mainActivity.mmDevice != null) {
                    mainActivity.hspConnected = AppPrefs.getFlag(mainActivity.getApplicationContext(), "hsp");
                    if (!MainActivity.isDeviceConnected(mainActivity.mmDevice)) {
                        mainActivity.registerConnectionReceiver();
                        AppPrefs.setFlag(mainActivity.getApplicationContext(), "hsp", false);
                        BluetoothDeviceState bluetoothDeviceState = new BluetoothDeviceState(mainActivity);
                        String address = mainActivity.mmDevice.getAddress();
                        bluetoothDeviceState.shouldConnect = false;
                        bluetoothDeviceState.prepare(1, address);
                        bluetoothDeviceState.connect(mainActivity.mmDevice.getAddress());
                        return;
                    }
                    Toast.makeText(mainActivity.getApplicationContext(), "Please disconnect HSP first and try again", 0).show();
                    return;
                }
                Toast.makeText(mainActivity.getApplicationContext(), "Please connect to any device", 0).show();
                return;
            case 3:
                mainActivity.requestBatteryLevel();
                mainActivity.hspConnected = AppPrefs.getFlag(mainActivity.getApplicationContext(), "hsp");
                // Unlike mode 4, mode 3 also resets both icon tints to black.
                mainActivity.hspIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
                mainActivity.a2dpIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
                mainActivity.btn_ConnectHSp.setText("Connect");
                mainActivity.btn_ConnectA2dp.setText("Connect");
                return;
            case 4:
                mainActivity.requestBatteryLevel();
                mainActivity.hspConnected = AppPrefs.getFlag(mainActivity.getApplicationContext(), "hsp");
                mainActivity.btn_ConnectHSp.setText("Connect");
                mainActivity.btn_ConnectA2dp.setText("Connect");
                return;
            case 5: {
                // interstitialCounter records the chosen action; while an ad is loaded, the action
                // is not run here and only the ad is shown.
                mainActivity.interstitialCounter = 1;
                InterstitialAd interstitialAd = mainActivity.mInterstitialAd;
                if (interstitialAd != null) {
                    interstitialAd.show(mainActivity);
                } else {
                    mainActivity.handleMenuAction(1);
                }
                return;
            }
            case 6: {
                mainActivity.interstitialCounter = 2;
                InterstitialAd interstitialAd = mainActivity.mInterstitialAd;
                if (interstitialAd != null) {
                    interstitialAd.show(mainActivity);
                } else {
                    mainActivity.handleMenuAction(2);
                }
                return;
            }
            // Every mode above 6 lands here and selects action 3.
            default: {
                mainActivity.interstitialCounter = 3;
                InterstitialAd interstitialAd = mainActivity.mInterstitialAd;
                if (interstitialAd != null) {
                    interstitialAd.show(mainActivity);
                } else {
                    mainActivity.handleMenuAction(3);
                }
                return;
            }
        }
    }
}
