/*
 * Robolectric tests of the battery screen. Each test builds a Bluetooth device with TestDevices
 * and marks it bonded and connected on the shadow adapter. It then launches
 * ShowBatteryLevelActivity, either directly with the device as the "device" extra or through the
 * intent that MainActivity's battery card starts. Assertions read the name, status and level
 * TextViews and the wave header's progress, which is the percentage as a fraction of one. bond()
 * replaces the adapter's whole bonded set, so each test states its devices before launching.
 */
package com.bluetooth.audio.widget.bluetooth.battery;

import static com.bluetooth.audio.widget.bluetooth.battery.TestDevices.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowBatteryLevelActivityTest {

    /**
     * Puts the device, which may be null, in the "device" extra; setup() runs create, start and
     * resume, so the views are filled before the activity is returned.
     */
    private static ShowBatteryLevelActivity launch(BluetoothDevice device) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowBatteryLevelActivity.class);
        intent.putExtra("device", device);
        return Robolectric.buildActivity(ShowBatteryLevelActivity.class, intent).setup().get();
    }

    private static String text(ShowBatteryLevelActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Bonds only this headset, replacing any earlier bonded set, and returns it connected with the
     * given battery level set on its shadow.
     */
    private static BluetoothDevice connectedHeadset(int level) {
        BluetoothDevice device = device("00:00:00:00:00:03", "Buds", BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET, BluetoothDevice.DEVICE_TYPE_CLASSIC);
        shadowOf(device).setConnected(true);
        shadowOf(device).setBatteryLevel(level);
        bond(device);
        return device;
    }

    @Test
    public void batteryCardOpensTheConnectedHeadsetsLevelAndWave() {
        connectedHeadset(80);
        // Grants the connect permission before MainActivity is built, so clicking the card is
        // expected to start the battery screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.batteryCard.performClick();
        // Drains the main looper so any work the click posts has run before the started intent is
        // read.
        ShadowLooper.idleMainLooper();
        Intent card = shadowOf(main).getNextStartedActivity();
        ShowBatteryLevelActivity activity = Robolectric.buildActivity(ShowBatteryLevelActivity.class, card).setup().get();
        assertEquals("Buds", text(activity, R.id.txtName));
        assertEquals("Bluetooth device connected", text(activity, R.id.txtStatus));
        assertEquals("80%", text(activity, R.id.txtLevel));
        // Level 80 gives progress 0.8 and "80%", so the wave and the text agree on the same level.
        assertEquals(0.8f, activity.waveHeader.progress, 1e-6);
        assertTrue(activity.waveHeader.isRunning);
    }

    @Test
    public void noDeviceConnected() {
        // Clears the bonded set, and with a null device the status text and the toast both show
        // the no-device message.
        bond();
        ShowBatteryLevelActivity activity = launch(null);
        assertEquals("No device connected", text(activity, R.id.txtStatus));
        assertEquals("No device connected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void levelBroadcastAndCheckLevelUpdateTheScreen() {
        BluetoothDevice device = connectedHeadset(80);
        ShowBatteryLevelActivity activity = launch(device);
        // The pre-O path listens for the battery service's broadcast.
        activity.registerLevelReceiver(true);
        // The broadcast's level 55 reaches the screen only after the looper delivers it: "55%" and
        // progress 0.55.
        activity.sendBroadcast(new Intent("com.battery.Level").putExtra("level", 55));
        ShadowLooper.idleMainLooper();
        assertEquals("55%", text(activity, R.id.txtLevel));
        assertEquals(0.55f, activity.waveHeader.progress, 1e-6);

        // The check-level button reads the device again, so the new level 30 replaces the
        // broadcast's 55.
        shadowOf(device).setBatteryLevel(30);
        activity.findViewById(R.id.txtCheckLevel).performClick();
        assertEquals("30%", text(activity, R.id.txtLevel));
        assertEquals(0.3f, activity.waveHeader.progress, 1e-6);
    }
}
