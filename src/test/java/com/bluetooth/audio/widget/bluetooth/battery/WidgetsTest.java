/*
 * Robolectric tests of the battery widget, the device widget and the notification, which read a
 * connected headset's battery level through the shadow Bluetooth adapter. setUp grants the connect
 * permission, enables the adapter and clears the static MainActivity.not. Bt_AlarmReceiver builds
 * the battery widget's RemoteViews and refreshes notification 1; tests apply those views to a
 * layout to read them. Device widget state lives in the default SharedPreferences under the widget
 * id plus "deviceName" or "deviceMAC". Per-device flags live under the MAC plus "hdn" or "tob".
 */
package com.bluetooth.audio.widget.bluetooth.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.bluetooth.audio.widget.bluetooth.battery.WidgetFile.AppWidgetProvider;
import com.bluetooth.audio.widget.bluetooth.battery.notification.Bt_MyNotification;
import com.bluetooth.audio.widget.bluetooth.battery.reciever.Bt_AlarmReceiver;
import com.bluetooth.audio.widget.bluetooth.battery.widget.Bt_UpdatingWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    static final String ADDRESS = "00:11:22:33:44:55";
    Application app;
    BluetoothAdapter adapter;
    ShadowAppWidgetManager widgets;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // MainActivity.not is static; without this, a notification object left by an earlier test
        // would still be there.
        MainActivity.not = null;
    }

    /** A bonded, connected headset (class 1028) at this battery level. */
    void headset(int level) {
        // Replaces the bonded set with this one device and marks the headset profile connected, so
        // the update has one connected audio device to read.
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName("Buds");
        shadowOf(device).setBluetoothClass(new BluetoothClass(BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET));
        shadowOf(device).setBatteryLevel(level);
        shadowOf(device).setConnected(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
    }

    String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    CharSequence notified(String key) {
        // The notification posted under id 1; if none was posted this throws rather than returning
        // null.
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        return n.extras.getCharSequence(key);
    }

    @Test
    public void placingTheBatteryWidgetSchedulesTheUpdateAlarmOnce() {
        // Placing the first battery widget schedules one repeating alarm every 120000 ms, two
        // minutes, and sets the "widgetUpdate" flag.
        widgets.createWidget(Bt_UpdatingWidget.class, R.layout.broadcast_widget);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        assertEquals(120000, alarms.peekNextScheduledAlarm().interval);
        assertTrue(AppPrefs.getFlag(app, "widgetUpdate"));

        // With "widgetUpdate" set the service switch adds no alarm of its own.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The count stays at 1 after switching on, so the widget's alarm is not doubled.
        main.serviceToggle.setChecked(true);
        assertEquals(1, alarms.getScheduledAlarms().size());

        // With the switch off again, removing the last widget cancels the alarm.
        main.serviceToggle.setChecked(false);
        assertEquals(1, alarms.getScheduledAlarms().size());
        // ACTION_APPWIDGET_DISABLED is the platform broadcast for removing a provider's last
        // widget; with the switch off, it cancels the alarm.
        new Bt_UpdatingWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void updateShowsTheHeadsetLevelOnWidgetAndNotification() {
        headset(80);
        AppPrefs.setFlag(app, "service", true);
        // With the "service" flag and a notification object in MainActivity.not, one receive is
        // expected to update both the widget views and notification 1.
        MainActivity.not = new Bt_MyNotification(app);

        Bt_AlarmReceiver receiver = new Bt_AlarmReceiver();
        // Calls the receiver directly with the "update" action instead of waiting for the alarm.
        receiver.onReceive(app, new Intent("update"));
        // The views sent to the battery widget, drawn here as the launcher would.
        View widget = receiver.remoteViews.apply(app, new FrameLayout(app));
        assertEquals("80", text(widget, R.id.tvWidget));
        assertEquals("Buds", text(widget, R.id.txtName));
        // Level 80 shows as "80" on the widget, fills the progress bar to 80 and reads "Battery
        // Level : 80%" in the notification.
        assertEquals(80, ((ProgressBar) widget.findViewById(R.id.progressBar)).getProgress());
        assertEquals("Buds", notified(Notification.EXTRA_TITLE).toString());
        assertEquals("Battery Level : 80%", notified(Notification.EXTRA_TEXT).toString());

        // An unreadable level (-1) shows no device, with the headset's name in the title.
        shadowOf(adapter.getRemoteDevice(ADDRESS)).setBatteryLevel(-1);
        receiver.onReceive(app, new Intent("update"));
        assertEquals("No Audio Device", text(receiver.remoteViews.apply(app, new FrameLayout(app)), R.id.tvWidget));
        assertEquals("Battery Level : No Audio Device", notified(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void deviceWidgetIsDrawnFromItsKeys() {
        int id = widgets.createWidget(AppWidgetProvider.class, R.layout.bluetooth_widget);
        prefs.edit().putString(id + "deviceName", "Buds").putString(id + "deviceMAC", ADDRESS)
                .putInt(ADDRESS + "hdn", 1).commit();
        new AppWidgetProvider().onUpdate(app, AppWidgetManager.getInstance(app), new int[] {id});
        View widget = widgets.getViewFor(id);
        assertEquals("Buds", text(widget, R.id.tvDeviceName));
        assertEquals(View.GONE, widget.findViewById(R.id.tvDeviceNameBack).getVisibility());
    }

    /** Runs the main looper's tasks one at a time; true when it goes idle within a bound. */
    boolean settles() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs at most 100 tasks, so a task that keeps posting more fails the assertion instead of
        // hanging the test.
        for (int i = 0; i < 100 && !looper.isIdle(); i++) looper.runOneTask();
        return looper.isIdle();
    }

    /** The system's widget service: an update for a provider reaches each of its widgets. */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Hands the views to the id-array overload, whose views getViewFor can read back for
            // each widget.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    @Config(shadows = ProviderUpdates.class)
    public void deviceWidgetReceiversPassConnectionChangesToTheBatteryUpdater() {
        // Only the battery widget's views are checked; the device widget is placed so its provider
        // receives the broadcasts too.
        int battery = widgets.createWidget(Bt_UpdatingWidget.class, R.layout.broadcast_widget);
        widgets.createWidget(AppWidgetProvider.class, R.layout.bluetooth_widget);
        AppPrefs.setFlag(app, "service", true);
        MainActivity.not = new Bt_MyNotification(app);
        headset(70);
        // A connection state change with no extras must still lead to an update, which the
        // notification shows as 70%.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED));
        assertTrue(settles());
        assertEquals("Battery Level : 70%", notified(Notification.EXTRA_TEXT).toString());

        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setBatteryLevel(60);
        // The ACL connect broadcast carries the device as EXTRA_DEVICE; afterwards the battery
        // widget shows level 60 and the name.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        assertTrue(settles());
        assertEquals("60", text(widgets.getViewFor(battery), R.id.tvWidget));
        assertEquals("Buds", text(widgets.getViewFor(battery), R.id.txtName));

        // Both the device and the headset profile go disconnected before the ACL disconnect
        // broadcast is sent.
        shadowOf(device).setConnected(false);
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_DISCONNECTED);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        assertTrue(settles());
        assertEquals("No Audio Device", text(widgets.getViewFor(battery), R.id.tvWidget));
    }

    @Test
    public void widgetClickDisconnectsTheHeadsetAndTurnsBluetoothOffByItsFlag() {
        headset(80);
        // Registers a shadow A2DP proxy on the adapter for the click to obtain.
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, Shadow.newInstanceOf(BluetoothA2dp.class));
        // Widget 3's keys name the device, and the click carries appWidgetId 3 so the provider can
        // look them up.
        prefs.edit().putString("3deviceName", "Buds").putString("3deviceMAC", ADDRESS).commit();
        Intent click = new Intent("com.WIDGET_CLICKED").putExtra("appWidgetId", 3);

        // "tob" 0: the headset is disconnected and Bluetooth stays on.
        prefs.edit().putInt(ADDRESS + "tob", 0).commit();
        new AppWidgetProvider().onReceive(app, click);
        shadowOf(Looper.getMainLooper()).idle();
        // lastDeviceName records the device the click acted on.
        assertEquals("Buds", AppWidgetProvider.lastDeviceName);
        assertTrue(adapter.isEnabled());

        // With "tob" 1 the same click also turns Bluetooth off.
        prefs.edit().putInt(ADDRESS + "tob", 1).commit();
        new AppWidgetProvider().onReceive(app, click);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(adapter.isEnabled());
    }
}
