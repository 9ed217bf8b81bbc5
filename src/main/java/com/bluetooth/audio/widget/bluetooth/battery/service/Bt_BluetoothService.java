/*
 * Runs as a foreground service with notification ID 1, built from the builder held by
 * MainActivity.not; above API 33 it also passes the connected-device foreground service type. When
 * MainActivity.not is null it stays an ordinary started service.
 */
package com.bluetooth.audio.widget.bluetooth.battery.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import com.bluetooth.audio.widget.bluetooth.battery.MainActivity;

/*
    Runs in the foreground with the notification provided by MainActivity.
*/
public class Bt_BluetoothService extends Service {

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (MainActivity.not != null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                startForeground(1, MainActivity.not.builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
            } else {
                startForeground(1, MainActivity.not.builder.build());
            }
        }
        // START_STICKY lets the system recreate the service after a kill with a null intent, which
        // does no harm because the intent is never read.
        return START_STICKY;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        stopSelf();
    }
}
