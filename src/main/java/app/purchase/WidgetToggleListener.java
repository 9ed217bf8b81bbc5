/*
 * Reacts to switch toggles in two activities, chosen by mode. Mode 0 turns the Bluetooth adapter
 * on or off to match the switch. Any other mode starts or stops the battery service in
 * MainActivity. Turning the service off clears the "service" flag and, unless "widgetUpdate" is
 * set, cancels the "update" alarm. Turning it on needs Bluetooth enabled. Otherwise the user is
 * only asked to enable it.
 */
package app.purchase;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.CompoundButton;

import com.bluetooth.audio.widget.bluetooth.battery.CreateWidgetActivity;
import com.bluetooth.audio.widget.bluetooth.battery.MainActivity;
import com.bluetooth.audio.widget.bluetooth.battery.notification.Bt_MyNotification;
import com.bluetooth.audio.widget.bluetooth.battery.reciever.Bt_AlarmReceiver;
import com.bluetooth.audio.widget.bluetooth.battery.service.Bt_BluetoothService;

import androidx.appcompat.app.AppCompatActivity;
import prefs.AppPrefs;

public final class WidgetToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    /**
     * One field type serves both activities. The mode must match the real class, or the cast in
     * onCheckedChanged throws ClassCastException.
     */
    public final AppCompatActivity target;

    public WidgetToggleListener(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (mode) {
            case 0:
                CreateWidgetActivity createWidgetActivity = (CreateWidgetActivity) target;
                // The adapter is changed only when its state differs from the switch, so toggling
                // to the current state does nothing.
                if (isChecked) {
                    if (!createWidgetActivity.bluetoothAdapter.isEnabled()) {
                        createWidgetActivity.bluetoothAdapter.enable();
                        Log.i("Log", "Bluetooth is Enabled");
                        return;
                    }
                    return;
                } else if (createWidgetActivity.bluetoothAdapter.isEnabled()) {
                    createWidgetActivity.bluetoothAdapter.disable();
                    return;
                } else {
                    return;
                }
            default:
                MainActivity mainActivity = (MainActivity) target;
                if (!isChecked) {
                    AppPrefs.setFlag(mainActivity.getApplicationContext(), "service", false);
                    mainActivity.stopService(new Intent(mainActivity.getApplicationContext(), Bt_BluetoothService.class));
                    // While "widgetUpdate" is set, the service still stops, but the alarm is left
                    // scheduled.
                    if (!AppPrefs.getFlag(mainActivity.getApplicationContext(), "widgetUpdate")) {
                        AlarmManager alarmManager = (AlarmManager) mainActivity.getSystemService(Context.ALARM_SERVICE);
                        // FLAG_UPDATE_CURRENT; API 31 and later require a mutability flag, so
                        // FLAG_MUTABLE is added.
                        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
                        }
                        // cancel finds the scheduled alarm only if this PendingIntent matches the
                        // one it was created with: request code 5, the Bt_AlarmReceiver class and
                        // the "update" action. Intent extras are not compared.
                        alarmManager.cancel(PendingIntent.getBroadcast(mainActivity, 5, new Intent(mainActivity.getApplicationContext(), Bt_AlarmReceiver.class).setAction("update"), flags));
                        return;
                    }
                    return;
                } else if (!mainActivity.bluetoothAdapter.isEnabled()) {
                    // Request code 0 marks the enable-Bluetooth result. Here the service is not
                    // started, and the "service" flag is left unchanged.
                    mainActivity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 0);
                    return;
                } else {
                    // The static MainActivity.not is set before the service starts. The "update"
                    // broadcast then goes directly to Bt_AlarmReceiver with the same action the
                    // cancelled alarm uses. The "service" flag is set to true only after these
                    // steps.
                    MainActivity.not = new Bt_MyNotification(mainActivity);
                    mainActivity.startBatteryService();
                    mainActivity.sendBroadcast(new Intent(mainActivity.getApplicationContext(), Bt_AlarmReceiver.class).setAction("update"));
                    AppPrefs.setFlag(mainActivity.getApplicationContext(), "service", true);
                    return;
                }
        }
    }
}
