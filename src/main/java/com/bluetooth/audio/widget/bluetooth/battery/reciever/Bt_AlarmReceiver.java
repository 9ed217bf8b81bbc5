/*
 * Reacts to broadcasts by building a list of connected audio devices and showing the first one's
 * battery level on the Bt_UpdatingWidget home-screen widget and in the notification held by
 * MainActivity.not. The list starts from GATT connections, gains bonded devices that report a
 * connection while the headset profile is connected, and then loses any device whose class is not
 * a wearable headset. On Android O and later the level is read straight from the device through
 * the hidden getBatteryLevel method. Below O, Bt_BatteryLevelService is started with the first
 * device, and broadcasts carrying "level" or "progress" extras later update the widget, stop that
 * service and unregister this receiver. onReceive runs all of this only when BLUETOOTH_CONNECT is
 * granted on Android 12 and later.
 */
package com.bluetooth.audio.widget.bluetooth.battery.reciever;

import android.Manifest;
import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.bluetooth.audio.widget.bluetooth.battery.MainActivity;
import com.bluetooth.audio.widget.bluetooth.battery.R;
import com.bluetooth.audio.widget.bluetooth.battery.service.Bt_BatteryLevelService;
import com.bluetooth.audio.widget.bluetooth.battery.widget.Bt_UpdatingWidget;

import prefs.AppPrefs;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Bt_AlarmReceiver extends BroadcastReceiver {
   /**
    * Raw list of BluetoothDevice objects, cast back on each read. It is rebuilt on every
    * handleIntent call made while Bluetooth is enabled.
    */
   public List connectedDevices;
   /**
    * Recreated from the broadcast_widget layout on each call and pushed to every Bt_UpdatingWidget
    * instance through its ComponentName.
    */
   public RemoteViews remoteViews;

   // Reads the hidden getBatteryLevel() method via reflection; -1 if unavailable
   public static int getBatteryLevel(BluetoothDevice device) {
      device.getName();
      try {
         // A missing method throws NoSuchMethodException, and a null result fails on unboxing.
         // Both are caught and turn into -1, which a caller cannot tell apart from a method that
         // itself returns -1.
         Method method = device.getClass().getMethod("getBatteryLevel");
         if (method != null) {
            return (Integer) method.invoke(device);
         }
      } catch (Exception e) {
      }
      return -1;
   }
   /**
    * Walks every running service, with Integer.MAX_VALUE as the limit, and returns true at the
    * first whose class name equals Bt_BatteryLevelService.
    */
   public static boolean isServiceRunning(Context context) {
      List<ActivityManager.RunningServiceInfo> runningServices =
              ((ActivityManager) context.getSystemService(
                      Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE);
      for (ActivityManager.RunningServiceInfo service : runningServices) {
         if (Bt_BatteryLevelService.class.getName().equals(service.service.getClassName())) {
            return true;
         }
      }
      return false;
   }

   /**
    * Does nothing while the adapter is disabled. Every later branch relies on remoteViews and
    * connectedDevices having been set just below.
    */
   public final void handleIntent(final Context context, Intent intent) {
      final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
      if (bluetoothAdapter.isEnabled()) {
         this.remoteViews = new RemoteViews(context.getPackageName(), R.layout.broadcast_widget);
         // The GATT list is copied into an ArrayList so that devices can be added and removed
         // below.
         this.connectedDevices = new ArrayList<>(((BluetoothManager) context.getSystemService(
                 Context.BLUETOOTH_SERVICE)).getConnectedDevices(BluetoothProfile.GATT));
         // A bonded device is added only when its reflective isConnected() is true and the
         // adapter-wide headset profile is connected. The headset check is not tied to that
         // device, so any connected headset lets every connected bonded device through. A device
         // already in the GATT list can therefore appear twice.
         for (BluetoothDevice pairedDevice : bluetoothAdapter.getBondedDevices()) {
            boolean connected;
            try {
               if ((Boolean) pairedDevice.getClass().getMethod("isConnected",
                       new Class[0]).invoke(pairedDevice,
                       new Object[0])) {
                  // headset profile (1) must be in the connected state (2)
                  BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                  connected = adapter != null && BluetoothProfile.STATE_CONNECTED == adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
               } else {
                  connected = false;
               }
            } catch (Exception e) {
               // A reflection failure is rethrown unchecked and leaves onReceive without touching
               // the widget.
               throw new IllegalStateException(e);
            }
            if (connected) {
               connectedDevices.add(pairedDevice);
            }
         }
         // Keeps devices with a null class or a wearable-headset class. After a removal, i-- makes
         // the loop examine the element that shifted into slot i. Example: [A headset, B phone, C
         // headset]: at i=1 B is removed, i drops to 0 and then steps to 1, so C is still checked.
         if (this.connectedDevices.size() > 0) {
            for (int i = 0; i < this.connectedDevices.size(); i++) {
               BluetoothClass bluetoothClass = ((BluetoothDevice)
                       this.connectedDevices.get(i)).getBluetoothClass();
               if (bluetoothClass != null && bluetoothClass.getDeviceClass() != BluetoothClass.
                       Device.AUDIO_VIDEO_WEARABLE_HEADSET) {
                  this.connectedDevices.remove(i);
                  i--;
               }
            }
         }
         // Dispatches on the action: "update", ACL connected, ACL disconnected, and below O any
         // other action as a level result.
         if (intent.getAction().equals("update")) {

            // With no device left after filtering, the widget is reset to "No Audio Device" with 0
            // progress, and the notification falls back to the app title.
            if (this.connectedDevices.size() <= 0) {
               remoteViews.setTextViewText(R.id.tvWidget, "No Audio Device");
               remoteViews.setTextViewText(R.id.txtName, "0 Connected");
               remoteViews.setProgressBar(R.id.progressBar, 100, 0, false);
               AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
               widgetManager.updateAppWidget(new ComponentName(context, Bt_UpdatingWidget.class), this.remoteViews);

               if (MainActivity.not != null) {
                  MainActivity.not.showNotification(context.getResources().getString(R.string.app_name3), "No device Connected");
               }
               return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
               // Only the first filtered device is read. getRemoteDevice looks it up again by its
               // address.
               BluetoothDevice device = bluetoothAdapter.getRemoteDevice(((BluetoothDevice) this.connectedDevices.get(0)).getAddress());
               int batteryLevel = getBatteryLevel(device);
               if (batteryLevel != -1) {

                  // The widget shows the bare number, for example "70", while the notification
                  // gets "70%" and so reads "Battery Level : 70%".
                  remoteViews.setTextViewText(R.id.tvWidget, batteryLevel + "");
                  remoteViews.setTextViewText(R.id.txtName, device.getName());
                  remoteViews.setProgressBar(R.id.progressBar, 100, batteryLevel, false);
                  AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                  widgetManager.updateAppWidget(new ComponentName(context,
                          Bt_UpdatingWidget.class), remoteViews);

                  if (MainActivity.not != null) {
                     MainActivity.not.showNotification(device.getName(), batteryLevel + "%");
                  }
                  return;
               }
               // Reached when the level is -1. The widget shows the no-device state, but the
               // notification still carries the device's name.
               remoteViews.setTextViewText(R.id.tvWidget, "No Audio Device");
               remoteViews.setTextViewText(R.id.txtName, "0 Connected");
               remoteViews.setProgressBar(R.id.progressBar, 100, 0, false);
               AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
               widgetManager.updateAppWidget(new ComponentName(context,
                       Bt_UpdatingWidget.class), remoteViews);

               if (MainActivity.not != null) {
                  MainActivity.not.showNotification(device.getName(), "No Audio Device");
               }
            } else if (!isServiceRunning(context)) {
               context.startService(new Intent(context,
                       Bt_BatteryLevelService.class).putExtra(
                       "device.extra", (Parcelable) this.connectedDevices.get(0)).putExtra(
                       "device.new", true));
            }
         } else if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
            // The device is taken from the broadcast, not from the filtered list, so its level is
            // read even if filtering removed it.
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
               BluetoothDevice connectedDevice = bluetoothAdapter.getRemoteDevice(bluetoothDevice.getAddress());
               int connectedLevel = getBatteryLevel(connectedDevice);
               if (connectedLevel != -1) {
                  remoteViews.setTextViewText(R.id.tvWidget, connectedLevel + "");
                  remoteViews.setTextViewText(R.id.txtName, connectedDevice.getName());
                  remoteViews.setProgressBar(R.id.progressBar, 100, connectedLevel, false);
                  AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                  widgetManager.updateAppWidget(new ComponentName(context,
                          Bt_UpdatingWidget.class), remoteViews);

                  if (MainActivity.not != null) {
                     MainActivity.not.showNotification(connectedDevice.getName(), connectedLevel + "%");
                  }
                  return;
               }
               remoteViews.setTextViewText(R.id.tvWidget, "No Audio Device");
               remoteViews.setTextViewText(R.id.txtName, "0 Connected");
               remoteViews.setProgressBar(R.id.progressBar, 100, 0, false);
               AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
               widgetManager.updateAppWidget(new ComponentName(context,
                       Bt_UpdatingWidget.class), remoteViews);

               if (MainActivity.not != null) {
                  MainActivity.not.showNotification(connectedDevice.getName(), "No Audio Device");
               }
            } else if (this.connectedDevices.size() > 0) {
               if (!isServiceRunning(context)) {
                  context.startService(new Intent(context,
                          Bt_BatteryLevelService.class).putExtra(
                          "device.extra", (Parcelable) this.connectedDevices.get(0)).putExtra(
                          "device.new", true));
               }
            }
         } else if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
            // Acts only when the freshly built list is empty. Otherwise the widget and
            // notification are left as they are.
            if (this.connectedDevices.size() == 0) {

               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                  // The "hsp" flag is cleared only on O and later.
                  AppPrefs.setFlag(context, "hsp", false);
               }

               remoteViews.setTextViewText(R.id.tvWidget, "No Audio Device");
               remoteViews.setTextViewText(R.id.txtName, "0 Connected");
               remoteViews.setProgressBar(R.id.progressBar, 100, 0, false);
               AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
               widgetManager.updateAppWidget(new ComponentName(context, Bt_UpdatingWidget.class), this.remoteViews);

               if (MainActivity.not != null) {
                  MainActivity.not.showNotification(context.getResources().getString(R.string.app_name3), "No Audio Device");
               }
            }
         } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Missing extras default to 0, so a broadcast with neither a positive level nor
            // progress -1 changes nothing.
            int level = intent.getIntExtra("level", 0);
            int progress = intent.getIntExtra("progress", 0);
            if (level > 0) {
               // The level is saved so that a later call can fall back to it.
               AppPrefs.saveInt(context, level, "level");
               remoteViews.setTextViewText(R.id.tvWidget, level + "");
               if (this.connectedDevices.size() > 0) {
                  remoteViews.setTextViewText(R.id.txtName, ((BluetoothDevice) this.connectedDevices.get(0)).getName());
               } else {
                  remoteViews.setTextViewText(R.id.txtName, "Device connected");
               }
               remoteViews.setProgressBar(R.id.progressBar, 100, level, false);
               AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
               widgetManager.updateAppWidget(new ComponentName(context,
                       Bt_UpdatingWidget.class), remoteViews);

               // Once a level is shown, the service is stopped and this receiver unregistered.
               // unregisterReceiver throws IllegalArgumentException for an instance that is not
               // dynamically registered, and that exception is swallowed.
               context.stopService(new Intent(context, Bt_BatteryLevelService.class));
               try {
                  context.unregisterReceiver(this);
               } catch (Exception e2) {
               }
               // The notification needs a device name, so it is skipped when the list is empty
               // even though the widget was updated.
               if (MainActivity.not != null && this.connectedDevices.size() > 0) {
                  MainActivity.not.showNotification(((BluetoothDevice) this.connectedDevices.get(0)).getName(), level + "%");
               }
            } else if (progress == -1) {
               if (this.connectedDevices.size() > 0) {
                  SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

                  int savedLevel = defaultSharedPreferences != null ? defaultSharedPreferences.getInt("level", -1) : -1;

                  if (savedLevel != -1) {
                     remoteViews.setTextViewText(R.id.tvWidget, savedLevel + "");
                     remoteViews.setTextViewText(R.id.txtName, ((BluetoothDevice) this.connectedDevices.get(0)).getName());
                     remoteViews.setProgressBar(R.id.progressBar, 100, savedLevel, false);
                     AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                     widgetManager.updateAppWidget(new ComponentName(context, Bt_UpdatingWidget.class), this.remoteViews);

                     context.stopService(new Intent(context, Bt_BatteryLevelService.class));
                     try {
                        context.unregisterReceiver(this);
                     } catch (Exception e3) {
                     }
                     if (MainActivity.not != null) {
                        MainActivity.not.showNotification(((BluetoothDevice) this.connectedDevices.get(0)).getName(), savedLevel + "%");
                     }
                     return;
                  }
                  // With no saved level the widget is reset, but the service is still stopped and
                  // the receiver unregistered, as in the other branches.
                  remoteViews.setTextViewText(R.id.tvWidget, "No Audio Device");
                  remoteViews.setTextViewText(R.id.txtName, "0 Connected");
                  remoteViews.setProgressBar(R.id.progressBar, 100, 0, false);
                  AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                  widgetManager.updateAppWidget(new ComponentName(context, Bt_UpdatingWidget.class), remoteViews);

                  context.stopService(new Intent(context, Bt_BatteryLevelService.class));
                  try {
                     context.unregisterReceiver(this);
                  } catch (Exception e3) {
                  }
                  if (MainActivity.not != null) {
                     MainActivity.not.showNotification(((BluetoothDevice) connectedDevices.get(0)).getName(), "No Audio Device");
                  }
               } else {
                  // With no device at all the same cleanup runs, and the notification uses the app
                  // title instead of a device name.
                  remoteViews.setTextViewText(R.id.tvWidget, "No Audio Device");
                  remoteViews.setTextViewText(R.id.txtName, "0 Connected");
                  remoteViews.setProgressBar(R.id.progressBar, 100, 0, false);
                  AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                  widgetManager.updateAppWidget(new ComponentName(context, Bt_UpdatingWidget.class), this.remoteViews);

                  context.stopService(new Intent(context, Bt_BatteryLevelService.class));
                  try {
                     context.unregisterReceiver(this);
                  } catch (Exception e3) {
                  }
                  if (MainActivity.not != null) {
                     MainActivity.not.showNotification(context.getResources().getString(R.string.app_name3), "No device Connected");
                  }
               }
            }
         }
      }
	}

	/**
	 * From Android 12 (S) the Bluetooth calls in handleIntent require BLUETOOTH_CONNECT, so a
	 * broadcast without that permission is dropped silently. Below S no runtime check is made.
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
				handleIntent(context, intent);
			}
		} else {
			handleIntent(context, intent);
		}
	}
}
