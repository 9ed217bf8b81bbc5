/*
 * Tests the main screen under Robolectric against a shadowed Bluetooth stack: one bonded headset
 * at a fixed address, shadow profile proxies, the audio manager and the content resolver. The
 * headset helper sets bond, name, class, battery and connection state on the device's shadow. The
 * tests then launch MainActivity, so the screen reads that state while it is set up. Static fields
 * on MainActivity, BluetoothDeviceState and AdConfig outlive a single test, so setUp clears them.
 * Started activities and services are read back from the application shadow after draining the
 * main looper.
 */
package com.bluetooth.audio.widget.bluetooth.battery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;

import com.bluetooth.audio.widget.bluetooth.battery.AdsIntegration.AboutUsActivity;
import com.bluetooth.audio.widget.bluetooth.battery.AdsIntegration.ExitScreen;
import com.bluetooth.audio.widget.bluetooth.battery.service.Bt_BluetoothService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBluetoothA2dp;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import config.AdConfig;
import connection.BluetoothDeviceState;
import prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * One address for every test, so the tests and the screen reach the same shadowed device
     * through getRemoteDevice.
     */
    static final String ADDRESS = "00:11:22:33:44:55";
    Application app;
    BluetoothAdapter adapter;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted up front so the screen's Bluetooth calls pass their permission checks.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        MainActivity.not = null;
        BluetoothDeviceState.selectedDevice = null;
        // Interstitials are off, so card clicks open their screens at once rather than after an
        // ad.
        AdConfig.showInterstitial = false;
        AdConfig.interstitialCount = 0;
        AdConfig.interstitialShown = 0;
    }

    /** A bonded headset (class 1028) at this battery level, connected when asked. */
    BluetoothDevice headset(int level, boolean connected) {
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName("Buds");
        shadow.setBluetoothClass(new BluetoothClass(BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET));
        shadow.setBatteryLevel(level);
        shadow.setConnected(connected);
        // The headset becomes the adapter's only bonded device, replacing whatever an earlier call
        // bonded.
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        // The HEADSET profile state follows the connected flag, so the adapter reports the headset
        // as connected or not.
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.HEADSET, connected ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED);
        return device;
    }

    MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    Intent nextStarted() {
        // Drains posted work first, since some starts happen in callbacks rather than within the
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void statusShowsTheConnectedHeadsetOrNone() {
        MainActivity none = launch();
        assertEquals("No Connected", none.deviceNameText.getText().toString());
        assertEquals("No Device Connected", none.batteryLevelText.getText().toString());
        assertEquals("Connect", none.btn_ConnectA2dp.getText().toString());

        headset(80, true);
        MainActivity main = launch();
        assertEquals("Buds", main.deviceNameText.getText().toString());
        // The shadow's battery level is shown as a percentage.
        assertEquals("Battery Level 80%", main.batteryLevelText.getText().toString());
        // The stored "hsp" flag is unset, so A2DP is the profile shown connected.
        assertEquals("Connected", main.btn_ConnectA2dp.getText().toString());
        assertEquals("Connect", main.btn_ConnectHSp.getText().toString());

        shadowOf(adapter.getRemoteDevice(ADDRESS)).setBatteryLevel(-1);
        // A level of -1 is printed as it is, with no separate text for an unknown level.
        assertEquals("Battery Level -1%", launch().batteryLevelText.getText().toString());
    }

    @Test
    public void bluetoothImageOpensBluetoothSettings() {
        launch().btImage.performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, nextStarted().getAction());
    }

    @Test
    public void seekBarsSetTheStreamsAndObserversMoveTheBars() {
        // The controller is kept so the test can later pause, stop and destroy the screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        main.musicVolumeSeekBar.setProgress(5);
        // The seek bar's progress is the stream index itself, so progress 5 sets music volume 5.
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Robolectric's audio service keeps no Bluetooth stream (6), so its calls are recorded here.
        int[] set = new int[2];
        // The screen's audioManager field is swapped for a subclass that records the call instead
        // of applying it.
        main.audioManager = new AudioManager(app) {
            @Override
            public void setStreamVolume(int stream, int index, int flags) {
                set[0] = stream;
                set[1] = index;
            }
        };
        main.btVolumeSeekBar.setProgress(3);
        // Progress 3 on the Bluetooth bar becomes setStreamVolume(6, 3, ...).
        assertArrayEquals(new int[] {6, 3}, set);

        // A volume changed elsewhere reaches the bar through the settings observer.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        // The resolver notification is what wakes the settings observer, so changing the volume
        // alone does not reach the bar here.
        app.getContentResolver().notifyChange(Settings.System.getUriFor("volume_music"), null);
        // Observer callbacks run on the main looper, so the looper is drained before the bar is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, main.musicVolumeSeekBar.getProgress());

        controller.pause().stop().destroy();
        // Destroy must both clear the observer field and unregister the observer, so none is left
        // on the settings URI.
        assertNull(main.mediaControlObserver.observer);
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).isEmpty());
    }

    /** Connects on the hidden A2DP connect, which Robolectric's shadow leaves to the framework. */
    @Implements(BluetoothA2dp.class)
    public static class ConnectingA2dp extends ShadowBluetoothA2dp {
        @Implementation
        protected boolean connect(BluetoothDevice device) {
            // Recording the device as connected makes getConnectionState on this proxy report it
            // after a click.
            addDevice(device, BluetoothProfile.STATE_CONNECTED);
            return true;
        }
    }

    @Test
    @Config(shadows = ConnectingA2dp.class)
    public void connectButtonsConnectTheirOwnProfile() {
        launch().btn_ConnectA2dp.performClick();
        // With no device known, the connect button only shows a toast.
        assertEquals("Please connect to any device", ShadowToast.getTextOfLatestToast());

        // Seen over GATT but not connected: the connect buttons may act.
        BluetoothDevice device = headset(80, false);
        shadowOf(app.getSystemService(BluetoothManager.class)).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device);
        // The proxies are created without their framework constructors and handed to the screen
        // through getProfileProxy.
        BluetoothHeadset headsetProxy = Shadow.newInstanceOf(BluetoothHeadset.class);
        BluetoothA2dp a2dpProxy = Shadow.newInstanceOf(BluetoothA2dp.class);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headsetProxy);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dpProxy);
        MainActivity main = launch();

        main.btn_ConnectA2dp.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The A2DP button clears the stored hsp flag, connects only A2DP and then opens the
        // Bluetooth settings.
        assertFalse(AppPrefs.getFlag(app, "hsp"));
        assertEquals(BluetoothProfile.STATE_CONNECTED, a2dpProxy.getConnectionState(device));
        assertEquals(BluetoothProfile.STATE_DISCONNECTED, headsetProxy.getConnectionState(device));
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, nextStarted().getAction());

        // A2DP is disconnected first, so the headset button's effect can be seen on its own.
        shadowOf(a2dpProxy).removeDevice(device);
        main.btn_ConnectHSp.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppPrefs.getFlag(app, "hsp"));
        assertEquals(BluetoothProfile.STATE_CONNECTED, headsetProxy.getConnectionState(device));
        assertEquals(BluetoothProfile.STATE_DISCONNECTED, a2dpProxy.getConnectionState(device));

        // Once the device reports connected while hsp is set, the A2DP button is refused and the
        // flag stays.
        shadowOf(device).setConnected(true);
        main.btn_ConnectA2dp.performClick();
        assertEquals("Please disconnect HSP first and try again", ShadowToast.getTextOfLatestToast());
        assertTrue(AppPrefs.getFlag(app, "hsp"));
    }

    @Test
    public void disconnectButtonDisconnectsTheHeadset() {
        BluetoothDevice device = headset(80, true);
        BluetoothHeadset proxy = Shadow.newInstanceOf(BluetoothHeadset.class);
        // The headset proxy starts with the device connected, so the disconnect shows in its
        // state.
        shadowOf(proxy).addConnectedDevice(device);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, proxy);
        MainActivity main = launch();

        main.btn_DisconnectHSp.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BluetoothProfile.STATE_DISCONNECTED, proxy.getConnectionState(device));
        // After the disconnect the screen shows the A2DP button as connectable again.
        assertEquals("Connect", main.btn_ConnectA2dp.getText().toString());
    }

    @Test
    public void headsetReceiverRefreshesTheScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The level changes after setup, so the 90% can only come from the refresh the broadcast
        // triggers.
        headset(90, true);
        // The broadcast carries no extras, so the screen must read the device state again when it
        // arrives.
        app.sendBroadcast(new Intent("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Battery Level 90%", controller.get().batteryLevelText.getText().toString());
    }

    @Test
    public void serviceSwitchStartsAndStopsTheBatteryService() {
        headset(80, true);
        MainActivity main = launch();
        // Toggling the switch runs its listener, which creates the channel and starts the service.
        main.serviceToggle.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("channel_name_battery"));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(Bt_BluetoothService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records started services, so the service is built and started here to
        // run its onStartCommand.
        Bt_BluetoothService running = Robolectric.buildService(Bt_BluetoothService.class, service).create().startCommand(0, 1).get();
        assertEquals("channel_name_battery", shadowOf(running).getLastForegroundNotification().getChannelId());
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // The repeating alarm fires every 120000 ms, which is two minutes.
        assertEquals(120000, alarms.peekNextScheduledAlarm().interval);
        // Starting the service sends exactly one broadcast with the action update.
        assertEquals(1, shadowOf(app).getBroadcastIntents().stream().filter(i -> "update".equals(i.getAction())).count());
        // A fresh screen reads the stored service flag and shows the switch on.
        assertTrue(launch().serviceToggle.isChecked());

        main.serviceToggle.setChecked(false);
        // Turning the switch off cancels the alarm, stops the service and clears the flag.
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals(Bt_BluetoothService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(AppPrefs.getFlag(app, "service"));
    }

    @Test
    public void serviceSwitchWithBluetoothOffAsksToEnableItFirst() {
        shadowOf(adapter).setEnabled(false);
        MainActivity main = launch();
        main.serviceToggle.setChecked(true);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        // While the enable request is open, nothing has started the service.
        assertNull(shadowOf(app).getNextStartedService());

        // Declined (result 0) or not, request 0 starts the service.
        shadowOf(main).receiveResult(request, 0, null);
        assertNotNull(shadowOf(app).getNextStartedService());
        assertTrue(AppPrefs.getFlag(app, "service"));
    }

    @Test
    public void cardsOpenTheirScreens() {
        MainActivity main = launch();
        main.devicesCard.performClick();
        // The devices card needs no connected headset.
        assertEquals(PairedDeviceActivity.class.getName(), nextStarted().getComponent().getClassName());
        headset(80, true);
        main.batteryCard.performClick();
        Intent battery = nextStarted();
        assertEquals(ShowBatteryLevelActivity.class.getName(), battery.getComponent().getClassName());
        // The battery card passes the connected headset as the device extra.
        assertEquals(ADDRESS, ((BluetoothDevice) battery.getParcelableExtra("device")).getAddress());
        // Once the headset has disconnected, the card no longer hands it on.
        headset(80, false);
        main.batteryCard.performClick();
        assertNull(nextStarted().getParcelableExtra("device"));
        main.widgetSettingCard.performClick();
        assertEquals(CreateWidgetActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void cardActionRunsAfterTheInterstitial() {
        // Online and not premium, the screen loads an interstitial when it resumes.
        AdConfig.showInterstitial = true;
        MainActivity main = launch();
        // Runs the ad load posted during resume so the interstitial is ready.
        shadowOf(Looper.getMainLooper()).idle();
        Object ad = main.mInterstitialAd;
        assertNotNull(ad);

        main.widgetSettingCard.performClick();
        // The click shows the ad instead of starting the card's screen right away.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Once the ad is closed the card's screen opens and the used ad is replaced.
        assertEquals(CreateWidgetActivity.class.getName(), nextStarted().getComponent().getClassName());
        // One ad is counted as shown, and the closed ad has been replaced by a newly loaded one.
        assertEquals(1, AdConfig.interstitialShown);
        assertNotSame(ad, main.mInterstitialAd);
    }

    @Test
    public void menuOpensAboutAndBackLeavesByPremium() {
        MainActivity main = launch();
        shadowOf(main).clickMenuItem(R.id.action_info);
        assertEquals(AboutUsActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Without the premium flag, back opens StartActivity.
        main.onBackPressed();
        assertEquals(StartActivity.class.getName(), nextStarted().getComponent().getClassName());
        // commit writes the premium flag synchronously, so the next back press already sees it.
        app.getSharedPreferences("isPremium_const", Context.MODE_PRIVATE).edit().putBoolean("isPremium", true).commit();
        main.onBackPressed();
        // With the premium flag set, back opens the exit screen instead.
        assertEquals(ExitScreen.class.getName(), nextStarted().getComponent().getClassName());
    }
}
