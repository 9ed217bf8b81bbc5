/*
 * Shows the main screen for a Bluetooth audio device. It finds a connected wearable headset, shows
 * its name and a battery percentage read by reflection, tints the two profile icons, and mirrors
 * two audio stream volumes in seek bars. onCreate hands each control to a listener object built
 * with this activity and a numeric action code. The service toggle's state lives in the "service"
 * preference flag. When that flag is on, onCreate either starts the battery service or asks to
 * enable Bluetooth and finishes that start in onActivityResult. refreshConnectedDevices must run
 * before mmDevice is read.
 */
package com.bluetooth.audio.widget.bluetooth.battery;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bluetooth.audio.widget.bluetooth.battery.AdsIntegration.AboutUsActivity;
import com.bluetooth.audio.widget.bluetooth.battery.AdsIntegration.ExitScreen;
import com.bluetooth.audio.widget.bluetooth.battery.notification.Bt_MyNotification;
import com.bluetooth.audio.widget.bluetooth.battery.reciever.Bt_AlarmReceiver;
import com.bluetooth.audio.widget.bluetooth.battery.service.Bt_BluetoothService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.analytics.FirebaseAnalytics;

import receiver.HeadsetReceiver;
import observer.VolumeObserverHolder;
import androidx.appcompat.app.AppCompatActivity;

import app.ads.InterstitialLoadCallback;
import connection.BluetoothDeviceState;
import app.purchase.ButtonClickListener;
import app.purchase.MainActivityCallback;
import app.purchase.VolumeSeekListener;
import app.purchase.WidgetToggleListener;
import config.AdConfig;
import prefs.AppPrefs;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    public ImageView btImage, a2dpIcon, hspIcon;
    public BluetoothAdapter bluetoothAdapter;
    public SwitchCompat serviceToggle;
    public SeekBar musicVolumeSeekBar, btVolumeSeekBar;
    public AudioManager audioManager;
    public MaterialCardView widgetSettingCard, batteryCard, devicesCard;
    public TextView btn_DisconnectHSp, batteryLevelText, btn_ConnectA2dp, btn_DisconnectA2dp, deviceNameText, btn_ConnectHSp;


    /**
     * Loaded from the "hsp" preference. It only picks which profile icon starts out tinted as
     * connected; the live device checks in onCreate can then reset both to unconnected.
     */
    public Boolean hspConnected;
    /**
     * Read by onCreate, handleMenuAction and requestBatteryLevel, each right after a refresh.
     */
    public BluetoothDevice mmDevice;
    /**
     * Replaced with a new list on each refresh. requestBatteryLevel uses only its size to decide
     * whether anything is connected at all.
     */
    public List<BluetoothDevice> connectedDevices = new ArrayList<>();

    /**
     * The two holders watch stream 6 and STREAM_MUSIC. Each gets a MainActivityCallback whose
     * code, 0 or 1, matches the VolumeSeekListener code for the same stream. onDestroy unregisters
     * their observers.
     */
    public VolumeObserverHolder btControlObserver;
    public VolumeObserverHolder mediaControlObserver;


    public HeadsetReceiver connectionReceiver;
    /**
     * Static, so the notification built when the service starts outlives this activity instance.
     * Both service start paths in this class reassign it.
     */
    public static Bt_MyNotification not;
    public BluetoothAdapter btAdapter;


    /**
     * True between onPause and onResume.
     */
    public Boolean paused = false;

    public FirebaseAnalytics mFirebaseAnalytics;

    /**
     * onResume starts a load only while this is null, and clears it once the user is premium.
     */
    public InterstitialAd mInterstitialAd;
    public int interstitialCounter = 0;

    @SuppressLint({"MissingPermission", "SetTextI18n"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Logs one analytics event for each creation of this screen.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("BluetoothWidgetMainPageId", "onCreate");
        mFirebaseAnalytics.logEvent("BluetoothWidgetMainLoaded", bundle);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        btImage = findViewById(R.id.imgBt);
        widgetSettingCard = findViewById(R.id.btnWidgetSetting);
        batteryLevelText = findViewById(R.id.tvBatteryLevel);
        btImage.setOnClickListener(new ButtonClickListener(this, 0));


        a2dpIcon = findViewById(R.id.imgA2dp);
        hspIcon = findViewById(R.id.imgHsp);
        serviceToggle = findViewById(R.id.toggleService);

        musicVolumeSeekBar = findViewById(R.id.seekBarVolume);
        btVolumeSeekBar = findViewById(R.id.seekBarBT);


        batteryCard = findViewById(R.id.layoutBatteryStatus);
        devicesCard = findViewById(R.id.layoutDevices);

        btn_ConnectHSp = findViewById(R.id.txtConnectHsp);
        btn_DisconnectHSp = findViewById(R.id.txtDisconnectHSp);
        btn_ConnectA2dp = findViewById(R.id.txtConnectA2dp);
        btn_DisconnectA2dp = findViewById(R.id.txtDisconnectA2dp);

        deviceNameText = findViewById(R.id.txtName);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        hspConnected = AppPrefs.getFlag(getApplicationContext(), "hsp");
        btControlObserver = new VolumeObserverHolder(this);
        btControlObserver.register(6, new MainActivityCallback(this, 0));
        mediaControlObserver = new VolumeObserverHolder(this);
        mediaControlObserver.register(AudioManager.STREAM_MUSIC, new MainActivityCallback(this, 1));

        // Progress is set before the seek listeners are attached, so these initial values are not
        // reported to VolumeSeekListener as changes.
        btVolumeSeekBar.setProgress(audioManager.getStreamVolume(6));
        musicVolumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        btVolumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this, 0));
        musicVolumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this, 1));


        // Initial tint comes from the saved flag: the connected profile gets the highlight color
        // and "Connected", the other gets black and "Connect". The device checks below may reset
        // both to "Connect".
        if (!hspConnected) {
            a2dpIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#1167E4")));
            hspIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
            btn_ConnectHSp.setText("Connect");
            btn_ConnectA2dp.setText("Connected");
        } else {
            hspIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#1167E4")));
            a2dpIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
            btn_ConnectHSp.setText("Connected");
            btn_ConnectA2dp.setText("Connect");
        }

        // Must run before mmDevice is read, because it rebuilds the device list and picks the
        // headset.
        refreshConnectedDevices();

        if (mmDevice != null) {
            deviceNameText.setText(mmDevice.getName());

            // getRemoteDevice throws on a malformed address, which lands in the catch. A failed
            // reflective read does not throw but yields -1, so the text becomes "Battery Level
            // -1%".
            try {
                btAdapter = BluetoothAdapter.getDefaultAdapter();
                BluetoothDevice remoteDevice = btAdapter.getRemoteDevice(mmDevice.getAddress());
                int deviceBatteryLevel = getDeviceBatteryLevel(remoteDevice);
                batteryLevelText.setText("Battery Level " + deviceBatteryLevel + "%");

            } catch (Exception e) {
                batteryLevelText.setText("No Device Connected");
            }

            // If the headset is listed but reports itself disconnected, both profiles show
            // "Connect" regardless of the saved flag. A failing reflective call surfaces here as
            // IllegalStateException.
            if (!isDeviceConnected(mmDevice)) {
                hspIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
                a2dpIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
                btn_ConnectHSp.setText("Connect");
                btn_ConnectA2dp.setText("Connect");
            }
        } else {

            // With no headset found, both icons go black whatever the saved flag said.
            hspIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
            a2dpIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
            deviceNameText.setText("No Connected");
            batteryLevelText.setText("No Device Connected");
            btn_ConnectHSp.setText("Connect");
            btn_ConnectA2dp.setText("Connect");
        }

        // Codes 1 to 7 tell ButtonClickListener which control fired; the Bluetooth image above
        // uses code 0.
        btn_ConnectHSp.setOnClickListener(new ButtonClickListener(this, 1));
        btn_ConnectA2dp.setOnClickListener(new ButtonClickListener(this, 2));
        btn_DisconnectA2dp.setOnClickListener(new ButtonClickListener(this, 3));
        btn_DisconnectHSp.setOnClickListener(new ButtonClickListener(this, 4));
        devicesCard.setOnClickListener(new ButtonClickListener(this, 5));
        batteryCard.setOnClickListener(new ButtonClickListener(this, 6));
        widgetSettingCard.setOnClickListener(new ButtonClickListener(this, 7));
        //////// widget toggle setup

        if (!AppPrefs.getFlag(getApplicationContext(), "service")) {
            // The toggle is set before its listener is attached, so restoring the saved state does
            // not fire WidgetToggleListener.
            serviceToggle.setChecked(false);
        } else {
            serviceToggle.setChecked(true);
            // With the flag on but Bluetooth off, the start is deferred. Request code 0 brings
            // control back to onActivityResult, which runs the same steps.
            if (!bluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 0);

            } else {
                // Builds the notification, starts the service, then broadcasts "update" to
                // Bt_AlarmReceiver once right away rather than waiting for the repeating alarm.
                not = new Bt_MyNotification(this);
                startBatteryService();
                sendBroadcast(new Intent(getApplicationContext(), Bt_AlarmReceiver.class)
                        .setAction("update"));
                AppPrefs.setFlag(getApplicationContext(), "service", true);
            }
        }
        serviceToggle.setOnCheckedChangeListener(new WidgetToggleListener(this, 1));

        registerConnectionReceiver();

    }

    /*
     * Registers the headset connection state receiver
     */

    public final void registerConnectionReceiver() {
        // Any earlier receiver is unregistered first, so repeated calls never leave two instances
        // registered. An exception from unregistering is swallowed.
        if (connectionReceiver != null) {
            try {
                unregisterReceiver(connectionReceiver);
            } catch (Exception ignored) {
            }
            connectionReceiver = null;
        }

        connectionReceiver = new HeadsetReceiver(this, 3);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        // From Android 13 a runtime receiver must declare whether it is exported. This one is not
        // exported, so only the system and this app can deliver to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(connectionReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(connectionReceiver, intentFilter);
        }
    }

    /*
     * Main Method Overrides
     */

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the info item is handled here. CLEAR_TOP brings an existing AboutUsActivity in the
        // task to the top and closes the activities above it.
        if (id == R.id.action_info) {
            Intent intent = new Intent(getApplicationContext(), AboutUsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Routes the toolbar up action through the custom back handling below.
        onBackPressed();
        return true;
    }

    @Override
    public final void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    public final void onBackPressed() {
        // Back never calls super, so this activity stays in the stack. Premium users go to
        // ExitScreen and others go to StartActivity.
        if (AdConfig.isPremium(this)) {
            startActivity(new Intent(this, ExitScreen.class));
        } else {
            startActivity(new Intent(this, StartActivity.class));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        paused = false;

        // Premium users drop any interstitial already held.
        if (AdConfig.isPremium(this)) {
            if (mInterstitialAd != null) mInterstitialAd = null;
        }
        if (AdConfig.isOnline(this)) {
            if (!AdConfig.isPremium(this)) {
                if (AdConfig.showInterstitial) {
                    if (mInterstitialAd == null) {
                        // An interstitialCount of 0 means no cap. Otherwise loading stops once the
                        // shown count reaches the cap: with a cap of 3, a shown count of 2 still
                        // loads and 3 does not.
                        if (AdConfig.interstitialCount == 0 || AdConfig.interstitialShown < AdConfig.interstitialCount) {
                            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(), new InterstitialLoadCallback(this, 1));
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onDestroy() {

        // The receiver is unregistered first, and an exception there skips the observer steps.
        // Exceptions are only printed, so super.onDestroy still runs.
        try {
            unregisterReceiver(connectionReceiver);
            if (btControlObserver != null && btControlObserver.observer != null) {
                btControlObserver.context.getContentResolver().unregisterContentObserver(btControlObserver.observer);
                // Nulling observer makes a second cleanup skip this observer.
                btControlObserver.observer = null;
            }
            if (mediaControlObserver != null && mediaControlObserver.observer != null) {
                mediaControlObserver.context.getContentResolver().unregisterContentObserver(mediaControlObserver.observer);
                mediaControlObserver.observer = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Rebuilds connectedDevices from a copy of the GATT-connected devices (the list handed back may
     * be read-only), then appends every bonded device that reports
     * itself connected, so one device can appear twice. mmDevice is only ever assigned here, and
     * is cleared first, so it stays null when none of the current devices is a wearable headset.
     */
    public final void refreshConnectedDevices() {
        mmDevice = null;
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        connectedDevices = new ArrayList<>(bluetoothManager.getConnectedDevices(BluetoothProfile.GATT));
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        for (BluetoothDevice bondedDevice : bluetoothAdapter.getBondedDevices())
            if (isDeviceConnected(bondedDevice)) connectedDevices.add(bondedDevice);

        if (connectedDevices.size() > 0) {
            for (int i = 0; i < connectedDevices.size(); i++) {
                // Devices with a null class are skipped.
                BluetoothClass bluetoothClass = connectedDevices.get(i).getBluetoothClass();
                if (bluetoothClass != null) {
                    int deviceClass = bluetoothClass.getDeviceClass();
                    // Every match overwrites mmDevice, so the last matching device in the list wins.
                    if (deviceClass == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET) mmDevice = connectedDevices.get(i);
                }
            }
        }
    }

    /*
     * Service Control Methods
     */
    public final void handleMenuAction(int code) {
        // Codes 1 to 3 open the paired list, the battery screen and the widget screen; any other
        // code does nothing.
        if (code == 1) {
            startActivity(new Intent(getApplicationContext(), PairedDeviceActivity.class));
        } else if (code == 2) {
            // Refreshed first so the extra carries the current headset. It is null when none is
            // connected, and ShowBatteryLevelActivity treats null as no device.
            refreshConnectedDevices();
            Intent intent = new Intent(getApplicationContext(), ShowBatteryLevelActivity.class);
            intent.putExtra("device", mmDevice);
            startActivity(intent);
        } else if (code == 3) {
            startActivity(new Intent(getApplicationContext(), CreateWidgetActivity.class));
        }
    }

    public final void startBatteryService() {
        Intent serviceIntent = new Intent(MainActivity.this, Bt_BluetoothService.class);
        boolean serviceRunning = false;
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Scans running services by class name. If the service is already running, both the start
        // and the alarm scheduling are skipped.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (Bt_BluetoothService.class.getName().equals(service.service.getClassName())) {
                serviceRunning = true;
                break;
            }
        }

        if (!serviceRunning) {

            // From Android 8, a service started this way must be started as a foreground service.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                startService(serviceIntent);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(this, serviceIntent);
                } else {
                    startService(serviceIntent);
                }
            }

            // The "widgetUpdate" flag suppresses the repeating alarm. Otherwise Bt_AlarmReceiver
            // gets an "update" broadcast now and roughly every 120000 ms (two minutes), inexactly
            // so the system may batch it. Request code 5 with FLAG_UPDATE_CURRENT reuses one
            // PendingIntent, and scheduling again with the same PendingIntent replaces the earlier
            // alarm. FLAG_IMMUTABLE is added from Android 12, where a mutability flag is required.
            Boolean checkWidgetUpdate = AppPrefs.getFlag(getApplicationContext(), "widgetUpdate");
            if (!checkWidgetUpdate) {
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                        120000, PendingIntent.getBroadcast(this, 5,
                                new Intent(this, Bt_AlarmReceiver.class)
                                        .setAction("update"), Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT));
            }
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 0 is the enable-Bluetooth request from onCreate. resultCode is not consulted, so
        // these start steps run whatever the user chose.
        if (requestCode == 0) {
            not = new Bt_MyNotification(this);
            startBatteryService();
            sendBroadcast(new Intent(getApplicationContext(), Bt_AlarmReceiver.class).setAction("update"));
            serviceToggle.setChecked(true);
            AppPrefs.setFlag(getApplicationContext(), "service", true);
        }

    }

    /**
     * With devices connected but no headset among them, nothing happens and no toast is shown.
     * With a headset, BluetoothDeviceState is asked for the A2DP and then the HEADSET proxy for
     * its address, with shouldConnect set false before each request.
     */
    public final void requestBatteryLevel() {
        refreshConnectedDevices();
        if (connectedDevices.size() > 0) {

            BluetoothDeviceState deviceState = new BluetoothDeviceState(this);

            if (mmDevice != null) {
                deviceState.shouldConnect = false;
                deviceState.requestProfileProxy(BluetoothProfile.A2DP, mmDevice.getAddress());
                deviceState.shouldConnect = false;
                deviceState.requestProfileProxy(BluetoothProfile.HEADSET, mmDevice.getAddress());
            }

        } else {
            Toast.makeText(this, "No device connected.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up getBatteryLevel by reflection and invokes it. A missing method, a failed call or a
     * null result (which fails on unboxing) all leave the returned value at -1.
     */
    public static int getDeviceBatteryLevel(BluetoothDevice device) {
        final String deviceName = device.getName();
        int batteryLevel = -1;
        try {
            Method method = device.getClass().getMethod("getBatteryLevel");
            batteryLevel = (Integer) method.invoke(device);
        } catch (Exception ignored) {
        }
        return batteryLevel;
    }

    /**
     * Invokes isConnected by reflection and unboxes the result. Any failure is rethrown as
     * IllegalStateException, so a loop over bonded devices stops at the first device that fails.
     */
    public static boolean isDeviceConnected(BluetoothDevice device) {
        try {
            Method method = device.getClass().getMethod("isConnected");
            return (boolean) method.invoke(device);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

}
