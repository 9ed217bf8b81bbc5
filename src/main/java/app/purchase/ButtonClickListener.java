/*
 * Routes clicks on MainActivity's buttons to one action, chosen by the mode fixed at construction,
 * and reads and writes the activity's public fields directly. Mode 0 opens system settings. Modes
 * 1 and 2 start a HEADSET-profile connection to the activity's selected device. Modes 3 and 4
 * request a battery level and reset both connect buttons. Mode 5, mode 6 and any other value
 * record a menu action in interstitialCounter, then either show the loaded interstitial ad or run
 * the action at once. Nothing is cached between clicks, so each click acts on the activity's
 * current state.
 */
package app.purchase;

import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.bluetooth.audio.widget.bluetooth.battery.MainActivity;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import connection.BluetoothDeviceState;
import prefs.AppPrefs;

public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Any value other than 0 to 6 falls into default and behaves as
     * menu action 3.
     */
    public final int mode;
    public final MainActivity activity;

    public ButtonClickListener(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // If opening the Bluetooth settings screen throws, for example
                // ActivityNotFoundException when no activity handles that intent, the general
                // settings screen opens instead. An exception from that fallback is not caught.
                try {
                    activity.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                    return;
                } catch (Exception e) {
                    activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
                    return;
                }
            case 1:
                // With no selected device, nothing is registered or connected, and only the toast
                // at the end of this branch appears.
                if (activity.mmDevice != null) {
                    // hspConnected is read from the stored flag before the flag is rewritten
                    // below, so it holds the value from before this click.
                    activity.hspConnected = AppPrefs.getFlag(activity.getApplicationContext(), "hsp");
                    // A connection is attempted only when isDeviceConnected returns false for the
                    // device. Otherwise the toast asks the user to disconnect first and nothing
                    // else changes.
                    if (!MainActivity.isDeviceConnected(activity.mmDevice)) {
                        // The receiver is registered before prepare and connect run, so it is
                        // already in place while they work.
                        activity.registerConnectionReceiver();
                        // Modes 1 and 2 differ in this listener only in this stored value (true
                        // here, false in mode 2) and in the toast text. Both prepare the same
                        // HEADSET profile.
                        AppPrefs.setFlag(activity.getApplicationContext(), "hsp", true);
                        BluetoothDeviceState bluetoothDeviceState = new BluetoothDeviceState(activity);
                        String address = activity.mmDevice.getAddress();
                        // Each click builds a new BluetoothDeviceState; shouldConnect is cleared
                        // before prepare(), and connect() sets it.
                        bluetoothDeviceState.shouldConnect = false;
                        // prepare gets the address read above, while connect reads the address
                        // from the device again.
                        bluetoothDeviceState.prepare(BluetoothProfile.HEADSET, address);
                        bluetoothDeviceState.connect(activity.mmDevice.getAddress());
                        return;
                    }
                    Toast.makeText(activity.getApplicationContext(), "Please disconnect A2DP first and try again", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(activity.getApplicationContext(), "Please connect to any device", Toast.LENGTH_SHORT).show();
                return;
            case 2:
                if (activity.mmDevice != null) {
                    activity.hspConnected = AppPrefs.getFlag(activity.getApplicationContext(), "hsp");
                    if (!MainActivity.isDeviceConnected(activity.mmDevice)) {
                        activity.registerConnectionReceiver();
                        AppPrefs.setFlag(activity.getApplicationContext(), "hsp", false);
                        BluetoothDeviceState bluetoothDeviceState = new BluetoothDeviceState(activity);
                        String address = activity.mmDevice.getAddress();
                        bluetoothDeviceState.shouldConnect = false;
                        bluetoothDeviceState.prepare(BluetoothProfile.HEADSET, address);
                        bluetoothDeviceState.connect(activity.mmDevice.getAddress());
                        return;
                    }
                    Toast.makeText(activity.getApplicationContext(), "Please disconnect HSP first and try again", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(activity.getApplicationContext(), "Please connect to any device", Toast.LENGTH_SHORT).show();
                return;
            case 3:
                // Modes 3 and 4 both start a battery request, reload hspConnected and relabel both
                // buttons "Connect". Only mode 3 also tints both profile icons black.
                activity.requestBatteryLevel();
                activity.hspConnected = AppPrefs.getFlag(activity.getApplicationContext(), "hsp");
                activity.hspIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
                activity.a2dpIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
                activity.btn_ConnectHSp.setText("Connect");
                activity.btn_ConnectA2dp.setText("Connect");
                return;
            case 4:
                activity.requestBatteryLevel();
                activity.hspConnected = AppPrefs.getFlag(activity.getApplicationContext(), "hsp");
                activity.btn_ConnectHSp.setText("Connect");
                activity.btn_ConnectA2dp.setText("Connect");
                return;
            case 5: {
                // interstitialCounter records the chosen action; while an ad is loaded, the action
                // is not run here and only the ad is shown.
                activity.interstitialCounter = 1;
                // The ad is read into a local once, so the null check and show() act on the same
                // reference.
                InterstitialAd interstitialAd = activity.mInterstitialAd;
                if (interstitialAd != null) {
                    interstitialAd.show(activity);
                } else {
                    // With no ad loaded, handleMenuAction gets the same number just stored in
                    // interstitialCounter, here 1.
                    activity.handleMenuAction(1);
                }
                return;
            }
            case 6: {
                activity.interstitialCounter = 2;
                InterstitialAd interstitialAd = activity.mInterstitialAd;
                if (interstitialAd != null) {
                    interstitialAd.show(activity);
                } else {
                    activity.handleMenuAction(2);
                }
                return;
            }
            // Any mode that is not 0 to 6 lands here and runs as menu action 3.
            default: {
                activity.interstitialCounter = 3;
                InterstitialAd interstitialAd = activity.mInterstitialAd;
                if (interstitialAd != null) {
                    interstitialAd.show(activity);
                } else {
                    activity.handleMenuAction(3);
                }
                return;
            }
        }
    }
}
