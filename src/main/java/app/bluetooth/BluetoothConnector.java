/*
 * Holds a context, a source object, a widget and a connect-or-disconnect flag, and asks the system
 * Bluetooth adapter for a headset profile proxy; the proxy result goes to a ProfileProxyListener
 * built from this object and the given device.
 */
package app.bluetooth;

import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import connection.ProfileProxyListener;

public final class BluetoothConnector {
   public final Context context;
   public Object source;
   public Object widget;
   public boolean shouldConnect;

   public BluetoothConnector(final Context context, final String source, final Object widget, final boolean shouldConnect) {
      this.context = context;
      this.source = source;
      this.widget = widget;
      this.shouldConnect = shouldConnect;
   }

   /**
    * Stores the adapter as source, leaves widget null and sets shouldConnect to false.
    */
   public BluetoothConnector(final Context context, final SwipeAdapter adapter) {
      this.context = context;
      this.source = adapter;
      this.shouldConnect = false;
   }

   /**
    * The proxy arrives later through the listener's callback, not as a return value.
    */
   public final void requestHeadsetProxy(final BtDevice btDevice) {
      ((BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getProfileProxy(context.getApplicationContext(), new ProfileProxyListener(this, btDevice), BluetoothProfile.HEADSET);
   }
}
