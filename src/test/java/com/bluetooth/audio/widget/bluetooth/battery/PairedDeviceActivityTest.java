/*
 * Tests the paired-devices list, where bonded devices set through the TestDevices helpers appear
 * as rows. Each row's type text and icon depend on the device's class, its device type and its
 * UUIDs. Rows are found by their displayed name after draining the main looper, and the refresh
 * icon and row clicks are driven as a user would.
 */
package com.bluetooth.audio.widget.bluetooth.battery;

import static com.bluetooth.audio.widget.bluetooth.battery.TestDevices.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PairedDeviceActivityTest {

    private static Map<String, View> rowsByName(PairedDeviceActivity activity) {
        // Drains the main looper so the adapter's rows are bound before the children are read.
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.rcDevices);
        Map<String, View> rows = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows are keyed by their shown name, so two rows with the same name would overwrite
            // each other.
            rows.put(((TextView) row.findViewById(R.id.txtName)).getText().toString(), row);
        }
        return rows;
    }

    private static void assertRow(View row, String type, int icon) {
        assertEquals(type, ((TextView) row.findViewById(R.id.txtType)).getText().toString());
        ImageView image = row.findViewById(R.id.imgDevice);
        // Icons are compared by the resource the drawable was created from.
        assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rowsShowNameTypeAndIconByClassAndUuids() {
        // The second device has a null name and class -1, and it is expected as Unknown device
        // with the PC type.
        bond(device("00:00:00:00:00:01", "Phone", BluetoothClass.Device.PHONE_SMART, BluetoothDevice.DEVICE_TYPE_CLASSIC),
                device("00:00:00:00:00:02", null, -1, BluetoothDevice.DEVICE_TYPE_LE),
                device("00:00:00:00:00:03", "Buds", BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES, BluetoothDevice.DEVICE_TYPE_CLASSIC, HF),
                device("00:00:00:00:00:04", "Box", BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER, BluetoothDevice.DEVICE_TYPE_CLASSIC, HF, X1400),
                device("00:00:00:00:00:05", "Pods", BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES, BluetoothDevice.DEVICE_TYPE_DUAL),
                device("00:00:00:00:00:06", "Watch", BluetoothClass.Device.WEARABLE_WRIST_WATCH, BluetoothDevice.DEVICE_TYPE_LE));
        PairedDeviceActivity activity = Robolectric.setupActivity(PairedDeviceActivity.class);

        Map<String, View> rows = rowsByName(activity);
        // All six names differ, so six entries also show that no row was dropped.
        assertEquals(6, rows.size());
        assertRow(rows.get("Phone"), "Mobile", R.drawable.ic_smartphone_type);
        // No BluetoothClass counts as a computer.
        assertRow(rows.get("Unknown device"), "PC", R.drawable.ic_laptop_type);
        assertRow(rows.get("Buds"), "Classic", R.drawable.ic_headphone);
        // "1400" among the UUIDs cancels the headphone icon: the row keeps its default.
        assertRow(rows.get("Box"), "Classic", R.drawable.ic_bluetooth);
        // The dual-mode headphones get a different icon from the classic headphones above.
        assertRow(rows.get("Pods"), "Dual Mode", R.drawable.ic_airpods_icon);
        assertRow(rows.get("Watch"), "Watch", R.drawable.ic_watch_type);
        // With rows present, the empty view is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.layoutEmpty).getVisibility());
    }

    @Test
    public void emptyViewUntilRefreshFindsADevice() {
        // Bonding nothing leaves the adapter with no bonded devices.
        bond();
        PairedDeviceActivity activity = Robolectric.setupActivity(PairedDeviceActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutEmpty).getVisibility());

        bond(device("00:00:00:00:00:07", "Late", BluetoothClass.Device.PHONE_SMART, BluetoothDevice.DEVICE_TYPE_CLASSIC));
        // Refresh reads the bonded list again, so the device bonded after launch appears and the
        // empty view hides.
        activity.findViewById(R.id.imgRefresh).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.layoutEmpty).getVisibility());
        assertEquals(1, rowsByName(activity).size());
    }

    @Test
    public void rowOpensBatteryLevelOfThatDevice() {
        BluetoothDevice buds = device("00:00:00:00:00:03", "Buds", BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES, BluetoothDevice.DEVICE_TYPE_CLASSIC);
        bond(buds);
        PairedDeviceActivity activity = Robolectric.setupActivity(PairedDeviceActivity.class);
        rowsByName(activity).get("Buds").performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowBatteryLevelActivity.class.getName(), started.getComponent().getClassName());
        // The device extra equals the bonded device handed in, and BluetoothDevice equality is by
        // address.
        assertEquals(buds, started.getParcelableExtra("device"));
    }
}
