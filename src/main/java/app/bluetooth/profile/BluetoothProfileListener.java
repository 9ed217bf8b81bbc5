/*
 * Reacts when the system hands over a Bluetooth profile proxy, and uses hidden connect and
 * disconnect methods, reached by reflection, to change a device's audio link. The profileType
 * fixed at construction picks the path. Type 0 treats the target as the widget provider, finds the
 * bonded device whose name equals the last stored device name, and toggles its A2DP link. It
 * disconnects when a headset is connected, and connects otherwise. Any other type treats the
 * target as a BluetoothDeviceState and connects or disconnects the static selectedDevice on an
 * A2DP or headset proxy, following its shouldConnect flag. onServiceDisconnected does nothing.
 */
package app.bluetooth.profile;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.bluetooth.audio.widget.bluetooth.battery.WidgetFile.AppWidgetProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import connection.BluetoothDeviceState;
import connection.ProfileProxyListener;

public final class BluetoothProfileListener implements BluetoothProfile.ServiceListener {
   /**
    * 0 selects the widget toggle path; every other value selects the BluetoothDeviceState path.
    */
   public final int profileType;
   /**
    * Cast according to profileType: to ConnectionCallback and AppWidgetProvider for 0, to
    * BluetoothDeviceState otherwise.
    */
   public final Object target;

   public BluetoothProfileListener(final Object target, final int profileType) {
      this.profileType = profileType;
      this.target = target;
   }

   @Override
   public final void onServiceConnected(final int profile, final BluetoothProfile bluetoothProfile) {
      // The branch depends on profileType, not on the profile argument; only the default branch
      // then checks which profile connected.
      switch(this.profileType) {
         case 0: {
            ConnectionCallback callback = (ConnectionCallback)this.target;
            // A null target ends the callback without touching the proxy.
            if(callback == null) {
               return;
            }
            BluetoothA2dp a2dp = (BluetoothA2dp)bluetoothProfile;
            // The same target must also be an AppWidgetProvider, or this cast throws
            // ClassCastException.
            AppWidgetProvider provider = (AppWidgetProvider)callback;
            // connect and disconnect are hidden A2DP methods, reached through reflection
            Method connectMethod;
            try {
               connectMethod = BluetoothA2dp.class.getDeclaredMethod("connect", BluetoothDevice.class);
            } catch(NoSuchMethodException e) {
               Log.e("BluetoothActivity", "Unable to find connect(BluetoothDevice) method in BluetoothA2dp proxy.");
               // A missing method is only logged; the null makes the toggle guard below skip all
               // invocation.
               connectMethod = null;
            }
            Method disconnectMethod;
            try {
               disconnectMethod = BluetoothA2dp.class.getDeclaredMethod("disconnect", BluetoothDevice.class);
            } catch(NoSuchMethodException e) {
               Log.e("BluetoothActivity", "Unable to find connect(BluetoothDevice) method in BluetoothA2dp proxy.");
               disconnectMethod = null;
            }
            BluetoothAdapter adapter = provider.bluetoothAdapter;
            String deviceName = AppWidgetProvider.lastDeviceName;
            // A null bonded set is treated as empty, so the loop runs zero times and no device is
            // found.
            Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
            BluetoothDevice device = null;
            for(BluetoothDevice bonded : bondedDevices == null ? new HashSet<BluetoothDevice>() : bondedDevices) {
               // The match is by display name, and the first match wins; lastDeviceName must be
               // non-null here because equals is called on it.
               if(deviceName.equals(bonded.getName())) {
                  Log.v("BluetoothActivity", String.format("Found device with name %s and address %s.", bonded.getName(), bonded.getAddress()));
                  device = bonded;
                  break;
               }
            }
            // A missing device is only logged; the guard below then skips the toggle.
            if(device == null) {
               Log.w("BluetoothActivity", String.format("Unable to find device with name %s.", deviceName));
            }
            // Both methods and the device are required; otherwise nothing is invoked.
            if(connectMethod != null && device != null && disconnectMethod != null) {
               try {
                  BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                  // a connected headset means the device is in use, so it gets disconnected
                  if(defaultAdapter != null && defaultAdapter.isEnabled() && defaultAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED) {
                     disconnectMethod.setAccessible(true);
                     disconnectMethod.invoke(a2dp, device);
                     // When the settings return 1 for the key built from the device address,
                     // Bluetooth is also turned off after the disconnect.
                     if(provider.settings.getInt(1, provider.deviceAddress + "tob") == 1) {
                        provider.bluetoothAdapter.disable();
                     }
                     // Returning here keeps the connect call below from undoing the disconnect.
                     return;
                  }
                  // Reached only when the headset profile is not connected, so one widget action
                  // either connects or disconnects.
                  connectMethod.setAccessible(true);
                  connectMethod.invoke(a2dp, device);
               } catch(InvocationTargetException e) {
                  Log.e("BluetoothActivity", "Unable to invoke connect(BluetoothDevice) method on proxy. " + e.toString());
               } catch(IllegalAccessException e) {
                  Log.e("BluetoothActivity", "Illegal Access! " + e.toString());
               }
            }
            return;
         }
         default:
            // On this path the state's own a2dp and headset proxies are used to look up devices,
            // so they must already be set; the bluetoothProfile argument is used only for connect
            // and disconnect.
            if(profile == BluetoothProfile.A2DP) {
               BluetoothDeviceState state = (BluetoothDeviceState)this.target;
               boolean shouldConnect = state.shouldConnect;
               Context context = state.context;
               if(shouldConnect) {
                  // selectedDevice is static and shared by all states; an earlier choice is kept,
                  // and an unset one is filled from the first connected device that is streaming
                  // audio.
                  if(BluetoothDeviceState.selectedDevice == null) {
                     for(BluetoothDevice candidate : state.a2dp.getConnectedDevices()) {
                        if(state.a2dp.isA2dpPlaying(candidate)) {
                           BluetoothDeviceState.selectedDevice = candidate;
                           break;
                        }
                     }
                  }
                  try {
                     Method connectMethod = BluetoothA2dp.class.getDeclaredMethod("connect", BluetoothDevice.class);
                     connectMethod.setAccessible(true);
                     // If no device was playing, selectedDevice stays null and is passed to
                     // connect anyway; any failure is only printed.
                     connectMethod.invoke(bluetoothProfile, BluetoothDeviceState.selectedDevice);
                  } catch(Exception e) {
                     e.printStackTrace();
                  }
                  BluetoothDevice device = BluetoothDeviceState.selectedDevice;
                  try {
                     // ServiceManager is a hidden platform class, so it is reached by reflection;
                     // when no A2DP binder comes back, a fresh A2DP proxy is requested for the
                     // same state and device.
                     Class<?> serviceManager = Class.forName("android.os.ServiceManager");
                     IBinder binder = (IBinder)serviceManager.getDeclaredMethod("getService", String.class).invoke(serviceManager.newInstance(), "bluetooth_a2dp");
                     if(binder == null) {
                        BluetoothAdapter.getDefaultAdapter().getProfileProxy(context, new ProfileProxyListener(state, device), BluetoothProfile.A2DP);
                     } else {
                        Class.forName("a.a.a").getDeclaredClasses()[0].getDeclaredMethod("asInterface", IBinder.class).setAccessible(true);
                     }
                  } catch(Exception e) {
                     // On any failure the message is toasted and Bluetooth settings open, once.
                     // FLAG_ACTIVITY_NEW_TASK is required because context need not be an Activity.
                     Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                     Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                     context.startActivity(intent);
                     return;
                  }
                  // The success path also opens the Bluetooth settings screen, so the user sees it
                  // after every connect attempt that reaches this point.
                  Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  context.startActivity(intent);
               } else {
                  try {
                     // With shouldConnect false, selectedDevice is disconnected; it may be null if
                     // nothing was chosen earlier.
                     Method disconnectMethod = BluetoothA2dp.class.getDeclaredMethod("disconnect", BluetoothDevice.class);
                     disconnectMethod.setAccessible(true);
                     disconnectMethod.invoke(bluetoothProfile, BluetoothDeviceState.selectedDevice);
                  } catch(Exception e) {
                     // disconnecting is best effort
                  }
               }
            } else if(profile == BluetoothProfile.HEADSET) {
               // For the headset profile, an unset selection is filled from the first connected
               // device that has an active audio link.
               if(BluetoothDeviceState.selectedDevice == null) {
                  BluetoothDeviceState state = (BluetoothDeviceState)this.target;
                  try {
                     if(BluetoothDeviceState.selectedDevice == null) {
                        for(BluetoothDevice candidate : state.headset.getConnectedDevices()) {
                           if(state.headset.isAudioConnected(candidate)) {
                              BluetoothDeviceState.selectedDevice = candidate;
                              break;
                           }
                        }
                     }
                  } catch(Exception e) {
                     // no device is selected when the lookup fails
                  }
               }
               // The target is read again because the local state variable only exists inside the
               // block above.
               if(((BluetoothDeviceState)this.target).shouldConnect) {
                  try {
                     Method connectMethod = BluetoothHeadset.class.getDeclaredMethod("connect", BluetoothDevice.class);
                     connectMethod.setAccessible(true);
                     connectMethod.invoke(bluetoothProfile, BluetoothDeviceState.selectedDevice);
                  } catch(Exception e) {
                     e.printStackTrace();
                  }
               } else {
                  try {
                     // Mirrors the connect branch; failures, including a null selectedDevice, are
                     // only printed.
                     Method disconnectMethod = BluetoothHeadset.class.getDeclaredMethod("disconnect", BluetoothDevice.class);
                     disconnectMethod.setAccessible(true);
                     disconnectMethod.invoke(bluetoothProfile, BluetoothDeviceState.selectedDevice);
                  } catch(Exception e) {
                     e.printStackTrace();
                  }
               }
            }
            // Profiles other than A2DP and headset fall through here with no action.
            return;
      }
   }

   /**
    * Left empty; this listener keeps no reference to the proxy, so a lost service needs no cleanup
    * here.
    */
   @Override
   public final void onServiceDisconnected(final int profile) {
   }
}
