/*
 * One click listener shared by two screens, chosen by kind. Kind 2 reloads the paired device list.
 * Every other kind treats target as a ShowBatteryLevelActivity and reads its device's battery
 * level again. On older systems that reading goes through a service and a broadcast while a
 * progress dialog is shown. On newer ones it is read at once and shown as text and as wave height.
 */
package app.devices;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.bluetooth.audio.widget.bluetooth.battery.PairedDeviceActivity;
import com.bluetooth.audio.widget.bluetooth.battery.ShowBatteryLevelActivity;
import com.bluetooth.audio.widget.bluetooth.battery.service.Bt_BatteryLevelService;

/**
 * Kind-numbered click: 2 is PairedDeviceActivity's refresh button, 3 ShowBatteryLevelActivity's
 * check-level button.
 */
public final class DeviceScreenClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DeviceScreenClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Any kind other than 2 falls to default, where target must be a ShowBatteryLevelActivity
        // or the cast throws.
        switch (this.kind) {
            case 2:
                ((PairedDeviceActivity) this.target).loadPairedDevices();
                return;
            default: {
                ShowBatteryLevelActivity activity = (ShowBatteryLevelActivity) this.target;
                // With no device, neither path below has anything to read, so only a toast is
                // shown.
                if (activity.device == null) {
                    Toast.makeText(activity.getApplicationContext(), "No device connected", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reads the level again the way onCreate does: below API 26 through the service's
                // "com.battery.Level" broadcast, from API 26 directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    // The dialog is shown before the receiver is registered and the service
                    // started, so it covers the wait for the level broadcast.
                    activity.progressDialog.show();
                    activity.registerLevelReceiver(true);
                    // The extras give the service the device and a true "device.new" flag.
                    activity.startService(new Intent(activity.getApplicationContext(), Bt_BatteryLevelService.class)
                            .putExtra("device.extra", activity.device).putExtra("device.new", true));
                } else {
                    // A level of 80 shows "80%" and fills the wave to 0.8 of its height. Dividing
                    // by 100f keeps the fraction, where level / 100 would give 0.
                    int level = ShowBatteryLevelActivity.getDeviceBatteryLevel(activity.device);
                    activity.levelText.setText(level + "%");
                    activity.waveHeader.setProgress(level / 100f);
                }
            }
        }
    }
}
