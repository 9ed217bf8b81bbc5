/*
 * Robolectric tests of the widget setup screens. CreateWidgetActivity lists bonded devices and
 * opens WidgetSettings for one of them. WidgetSettings stores per-device choices in the default
 * SharedPreferences, under keys made of the MAC plus a suffix. WidgetConfigureActivity saves the
 * chosen device under keys made of the widget id plus a suffix, then draws the widget. The tests
 * click views and read the results back from preferences, started intents and the shadow widget
 * manager. TurningOnAdapter turns on in two steps, so the configure screen's wait for the on
 * broadcast can be tested.
 */
package com.bluetooth.audio.widget.bluetooth.battery;

import static com.bluetooth.audio.widget.bluetooth.battery.TestDevices.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bluetooth.audio.widget.bluetooth.battery.WidgetFile.AppWidgetProvider;

import model.DeviceItem;
import model.IconOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class WidgetScreensTest {
    private static final String MAC = "00:00:00:00:00:03";

    /**
     * The same default preferences the screens write, so keys can be seeded before launch and
     * checked afterwards.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Idles first so the RecyclerView has bound its rows; a row that is not bound gives a null
     * holder and makes this throw.
     */
    private static View row(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Names a drawable by the resource id it was loaded from, so icons compare as R.drawable ids.
     */
    private static int iconOf(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void createWidgetSwitchesBluetoothAndOpensDeviceSettings() {
        // Bluetooth starts off, so the switch starts unchecked and one click must turn the adapter
        // on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        bond(device(MAC, "Buds", BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES, BluetoothDevice.DEVICE_TYPE_CLASSIC, HF));
        CreateWidgetActivity activity = Robolectric.setupActivity(CreateWidgetActivity.class);

        CompoundButton bluetoothSwitch = activity.findViewById(R.id.swBluetooth);
        assertFalse(bluetoothSwitch.isChecked());
        bluetoothSwitch.performClick();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());

        View row = row(activity.findViewById(R.id.rvDevices), 0);
        assertEquals("Buds", ((TextView) row.findViewById(R.id.deviceName)).getText().toString());
        assertEquals(R.drawable.ic_headphone, iconOf(row.findViewById(R.id.bluetoothDeviceType)));
        // Clicking the row starts WidgetSettings with the device as a serializable DeviceItem and
        // its UUID strings as a list.
        row.findViewById(R.id.clickToConnect).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WidgetSettings.class.getName(), started.getComponent().getClassName());
        assertEquals(MAC, ((DeviceItem) started.getSerializableExtra("DeviceDetail")).macAddress);
        assertEquals(Collections.singletonList(HF), started.getSerializableExtra("UUID"));
    }

    @Test
    public void settingsStoreHiddenNameCustomIconAndReset() {
        // Seeds the device's default icon under MAC + "default"; reset later brings the icon back
        // to this value.
        prefs().edit().putInt(MAC + "default", R.drawable.ic_headphone).apply();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WidgetSettings.class)
                .putExtra("DeviceDetail", new DeviceItem("Buds", MAC, R.drawable.ic_headphone, null))
                .putExtra("UUID", new ArrayList<String>());
        WidgetSettings settings = Robolectric.buildActivity(WidgetSettings.class, intent).setup().get();
        ImageView icon = settings.findViewById(R.id.deviceIcon);

        // Hiding the name stores 1 under MAC + "hdn"; the test also expects the turn-off switch to
        // be checked at this point.
        settings.findViewById(R.id.swHideDeviceName).performClick();
        assertEquals(1, prefs().getInt(MAC + "hdn", 0));
        assertTrue(settings.turnOffBtSwitch.isChecked());

        // The icon dialog: one icon selected at a time, Done keeps the last one.
        settings.findViewById(R.id.btnChangeIcon).performClick();
        RecyclerView grid = settings.iconDialog.findViewById(R.id.ivIcon);
        // Clicks position 7 and then 2; only the last click stays selected, and position 2 holds
        // the AirPods icon.
        row(grid, 7).performClick();
        row(grid, 2).performClick();
        for (int i = 0; i < settings.iconList.size(); i++) {
            assertEquals(i == 2, ((IconOption) settings.iconList.get(i)).selected);
        }
        // Done shows the selected icon and stores its resource id under MAC + "custom".
        settings.iconDialog.findViewById(R.id.btnDone).performClick();
        assertEquals(R.drawable.ic_airpods_icon, iconOf(icon));
        assertEquals(R.drawable.ic_airpods_icon, prefs().getInt(MAC + "custom", 0));

        // Reset brings back the default icon, stores 0 as the custom icon, unchecks hide-name and
        // stores 1 under MAC + "tob".
        settings.findViewById(R.id.btnReset).performClick();
        assertEquals(R.drawable.ic_headphone, iconOf(icon));
        assertEquals(0, prefs().getInt(MAC + "custom", -1));
        assertFalse(settings.hideNameSwitch.isChecked());
        assertEquals(1, prefs().getInt(MAC + "tob", 0));
    }

    @Test
    public void invalidWidgetIdFinishes() {
        // Launched with no widget id extra, the screen finishes during setup.
        assertTrue(Robolectric.setupActivity(WidgetConfigureActivity.class).isFinishing());
    }

    /** A device's adapter: it only starts turning on when enabled, and lists no bonded devices until it is on. */
    @Implements(BluetoothAdapter.class)
    public static class TurningOnAdapter extends ShadowBluetoothAdapter {
        @Implementation
        protected boolean enable() {
            setState(BluetoothAdapter.STATE_TURNING_ON);
            return true;
        }

        @Implementation
        protected Set<BluetoothDevice> getBondedDevices() {
            // An adapter that is not on reports no bonded devices, so a list made before the on
            // broadcast would be empty.
            return isEnabled() ? super.getBondedDevices() : Collections.emptySet();
        }
    }

    @Test
    @Config(shadows = TurningOnAdapter.class)
    public void configureListsTheDevicesOnceBluetoothIsAllowedAndOn() {
        bond(device(MAC, "Buds", BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES, BluetoothDevice.DEVICE_TYPE_CLASSIC));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter starts off; with no permission granted yet, setup requests the Bluetooth
        // permissions with code 11.
        shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);
        Intent intent = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        ActivityController<WidgetConfigureActivity> screen = Robolectric.buildActivity(WidgetConfigureActivity.class, intent).setup();
        assertEquals(11, shadowOf(screen.get()).getLastRequestedPermission().requestCode);

        // The user allows Bluetooth; the screen turns it on and lists the devices once it is on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WidgetConfigureActivity.BLUETOOTH_PERMISSIONS);
        int granted = PackageManager.PERMISSION_GRANTED;
        // Calls the result callback directly with request code 11 and two grants.
        screen.get().onRequestPermissionsResult(11, WidgetConfigureActivity.BLUETOOTH_PERMISSIONS, new int[]{granted, granted});
        ShadowLooper.idleMainLooper();
        // Still turning on, so nothing is listed yet.
        assertEquals(BluetoothAdapter.STATE_TURNING_ON, adapter.getState());
        assertTrue(screen.get().devices.isEmpty());
        // Setting the shadow to on and sending ACTION_STATE_CHANGED with STATE_ON is the signal
        // the screen waits for before it lists devices.
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        RecyclerView list = screen.get().findViewById(R.id.rvAvailableDevice);
        assertEquals("Buds", ((TextView) row(list, 0).findViewById(R.id.deviceName)).getText().toString());
    }

    @Test
    public void configurePlacesTheOneSelectedDevice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WidgetConfigureActivity.BLUETOOTH_PERMISSIONS);
        bond(device("00:00:00:00:00:01", "Phone", BluetoothClass.Device.PHONE_SMART, BluetoothDevice.DEVICE_TYPE_CLASSIC),
                device(MAC, "Buds", BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES, BluetoothDevice.DEVICE_TYPE_CLASSIC));
        // Marks Buds's name as hidden, so the drawn widget hides tvDeviceNameBack.
        prefs().edit().putInt(MAC + "hdn", 1).apply();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // A real widget id from the shadow manager, so the views the screen sends can be read back
        // with getViewFor.
        int id = widgets.createWidget(AppWidgetProvider.class, R.layout.bluetooth_widget);
        Intent intent = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        WidgetConfigureActivity activity = Robolectric.buildActivity(WidgetConfigureActivity.class, intent).setup().get();

        // Confirming with nothing selected shows a toast and keeps the screen open.
        activity.findViewById(R.id.btnConfirm).performClick();
        assertEquals("Select atleast one device !", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        RecyclerView list = activity.findViewById(R.id.rvAvailableDevice);
        // The bonded set is a HashSet, so the list order is not fixed; buds is the row holding MAC
        // and 1 - buds is the phone's row.
        int buds = ((DeviceItem) activity.devices.get(0)).macAddress.equals(MAC) ? 0 : 1;
        // Selecting the phone and then Buds leaves only Buds selected, so selection is single.
        row(list, 1 - buds).findViewById(R.id.clickToConnect).performClick();
        row(list, buds).findViewById(R.id.clickToConnect).performClick();
        assertTrue(((DeviceItem) activity.devices.get(buds)).selected);
        assertFalse(((DeviceItem) activity.devices.get(1 - buds)).selected);
        assertEquals(View.VISIBLE, row(list, buds).findViewById(R.id.selectedItem).getVisibility());

        activity.findViewById(R.id.btnConfirm).performClick();
        // Confirm sets RESULT_OK and saves name, MAC and icon under the widget id, e.g.
        // "1deviceName" for widget id 1.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Buds", prefs().getString(id + "deviceName", null));
        assertEquals(MAC, prefs().getString(id + "deviceMAC", null));
        assertEquals(R.drawable.ic_headphone, prefs().getInt(id + "deviceIcon", 0));
        View widget = widgets.getViewFor(id);
        assertEquals("Buds", ((TextView) widget.findViewById(R.id.tvDeviceName)).getText().toString());
        // The device's name is hidden ("hdn" 1).
        assertEquals(View.GONE, widget.findViewById(R.id.tvDeviceNameBack).getVisibility());
    }
}
