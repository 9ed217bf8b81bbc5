/*
 * Configures a newly placed home-screen widget: it lists the bonded Bluetooth devices, lets the
 * user pick one, then builds the widget's RemoteViews and saves the choice under keys made from
 * the widget id. onCreate checks the widget id and permissions and turns Bluetooth on if needed.
 * It fills the shared devices list through loadBondedDevices in one of three ways: directly, after
 * a recreate that follows a permission grant, or from bluetoothOnReceiver once the adapter reports
 * STATE_ON. DeviceAdapter shows that list. confirmConfiguration reads selectedName,
 * selectedMacAddress and selectedIcon and will not go on while selectedName is still empty.
 */
package com.bluetooth.audio.widget.bluetooth.battery;

import android.Manifest;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PreferenceStore;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bluetooth.audio.widget.bluetooth.battery.WidgetFile.AppWidgetProvider;

import app.devices.DeviceAdapter;
import devices.DeviceSelectionListener;
import model.DeviceItem;

import java.util.ArrayList;
import java.util.Set;

public class WidgetConfigureActivity extends AppCompatActivity implements DeviceSelectionListener {
    /**
     * Runtime permissions checked only from API 31 (S); older releases skip the check.
     */
    public static final String[] BLUETOOTH_PERMISSIONS;

    static {
        BLUETOOTH_PERMISSIONS = new String[]{
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN
        };
    }

    /**
     * Reads and writes the per-device and per-widget values; wherever getInt is called, the first
     * argument serves as the fallback.
     */
    public PreferenceStore preferenceStore;
    public BluetoothAdapter bluetoothAdapter = null;
    public RecyclerView devicesRecyclerView;
    public DeviceAdapter deviceAdapter;
    /**
     * The same list instance is handed to deviceAdapter. loadBondedDevices appends to it without
     * clearing, so each call adds entries.
     */
    public final ArrayList devices = new ArrayList<>();
    public TextView noDeviceText;
    public String selectedMacAddress;
    public String selectedName = "";
    /**
     * appWidgetId starts as INVALID_APPWIDGET_ID, so a launch without the widget-id extra finishes
     * right away.
     */
    public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID, selectedIcon = 0;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_configure);

        Toolbar myToolbar = findViewById(R.id.toolBar);
        setSupportActionBar(myToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        preferenceStore = new PreferenceStore(this, 15);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // Sets RESULT_CANCELED with the widget id first, so finishing early or backing out cancels
        // placement; only confirmConfiguration replaces it with RESULT_OK.
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_CANCELED, resultValue);

        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        noDeviceText = findViewById(R.id.txtNoDeviceFound);
        // getDefaultAdapter returns null on devices without Bluetooth, which shows the no-device
        // text and loads nothing.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter == null) {
            noDeviceText.setVisibility(View.VISIBLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            boolean isGranted = true;
            // The loop stops at the first missing permission; one denied permission is enough to
            // request both again.
            for (String permission : BLUETOOTH_PERMISSIONS) {
                if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                    break;
                }
            }
            if (isGranted) {

                if (bluetoothAdapter.isEnabled()) {
                    loadBondedDevices();
                } else {
                    if (!bluetoothAdapter.isEnabled()) {
                        bluetoothAdapter.enable();
                        Log.i("Log", "Bluetooth is Enabled");
                    }
                    // Enabling is asynchronous: until the adapter is on, bluetoothOnReceiver
                    // waits to load the bonded devices.
                    if (bluetoothAdapter.isEnabled()) {
                        loadBondedDevices();
                    } else {
                        registerReceiver(bluetoothOnReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
                    }

                }

            } else {
                // Request code 11 is matched in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, BLUETOOTH_PERMISSIONS, 11);
            }

        } else {
            if (bluetoothAdapter.isEnabled()) {
                loadBondedDevices();
            } else {
                if (!bluetoothAdapter.isEnabled()) {
                    bluetoothAdapter.enable();
                    Log.i("Log", "Bluetooth is Enabled");
                }
                if (bluetoothAdapter.isEnabled()) {
                    loadBondedDevices();
                } else {
                    registerReceiver(bluetoothOnReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
                }
            }
        }

        // The list may already hold devices when the adapter is built here; the receiver path
        // fills it later and calls notifyDataSetChanged itself.
        devicesRecyclerView = findViewById(R.id.rvAvailableDevice);
        deviceAdapter = new DeviceAdapter(this, devices, this, 0);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        devicesRecyclerView.setLayoutManager(layoutManager);
        devicesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        devicesRecyclerView.setAdapter(deviceAdapter);

    }

    /**
     * Reacts only to STATE_ON. Other state changes such as TURNING_ON are ignored, and the
     * receiver stays registered until the adapter is on.
     */
    public final BroadcastReceiver bluetoothOnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
                // Unregistering here means the unregister in onDestroy throws
                // IllegalArgumentException, which is caught there.
                unregisterReceiver(this);
                loadBondedDevices();
                deviceAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once both Bluetooth permissions are granted the screen is built again, and onCreate
        // then loads the bonded devices.
        if (requestCode == 11 && grantResults.length == BLUETOOTH_PERMISSIONS.length) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) return;
            }
            recreate();
        }
    }

    @Override
    public final void onDestroy() {
        // The receiver is still registered only when Bluetooth never came on.
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is ignored.
            unregisterReceiver(bluetoothOnReceiver);
        } catch (IllegalArgumentException ignored) {
        }
        super.onDestroy();
    }

    /**
     * Appends one DeviceItem per bonded device, with an icon picked from its BluetoothClass device
     * class. Any exception, such as a SecurityException or a null class, is logged and ends the
     * loop; devices added before it stay in the list.
     */
    public final void loadBondedDevices() {
        int deviceNumber = 0;
        Set<BluetoothDevice> bondedSet;

        try {
            bondedSet = bluetoothAdapter.getBondedDevices();
            Log.v("", "BluetoothDemo : bondedSet: " + bondedSet);
            deviceNumber = bondedSet.size();

            // With no bonded devices the no-device text is shown and the list is left unchanged.
            if (deviceNumber > 0) {
                for (BluetoothDevice bluetoothDevice : bondedSet) {
                    BluetoothClass btClass = bluetoothDevice.getBluetoothClass();
                    // Fallback icon for any device class not matched below; the audio, computer
                    // and phone checks each overwrite it.
                    int defaultIconRes = R.drawable.ic_bluetooth;

                    if (btClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_CAMCORDER || btClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE
                            || btClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES || btClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER
                            || btClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO || btClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_MICROPHONE
                            || btClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_UNCATEGORIZED || btClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER
                            || btClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET || btClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_VIDEO_MONITOR
                            || btClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO) {
                        defaultIconRes = R.drawable.ic_headphone;
                    }

                    if (btClass.getDeviceClass() == BluetoothClass.Device.COMPUTER_DESKTOP || btClass.getDeviceClass() == BluetoothClass.Device.COMPUTER_LAPTOP
                            || btClass.getDeviceClass() == BluetoothClass.Device.COMPUTER_WEARABLE
                            || btClass.getDeviceClass() == BluetoothClass.Device.COMPUTER_SERVER || btClass.getDeviceClass() == BluetoothClass.Device.COMPUTER_UNCATEGORIZED)
                        defaultIconRes = R.drawable.ic_laptop_type;
                    if (btClass.getDeviceClass() == BluetoothClass.Device.PHONE_CELLULAR || btClass.getDeviceClass() == BluetoothClass.Device.PHONE_SMART
                            || btClass.getDeviceClass() == BluetoothClass.Device.PHONE_UNCATEGORIZED)
                        defaultIconRes = R.drawable.ic_smartphone_type;

                    // Watches, glasses and helmets always get the watch icon; no default icon is
                    // recorded for them and no custom icon is read.
                    if (btClass.getDeviceClass() == BluetoothClass.Device.WEARABLE_WRIST_WATCH
                            || btClass.getDeviceClass() == BluetoothClass.Device.WEARABLE_GLASSES
                            || btClass.getDeviceClass() == BluetoothClass.Device.WEARABLE_HELMET) {
                        String name = bluetoothDevice.getName();
                        String address = bluetoothDevice.getAddress();
                        devices.add(new DeviceItem(name, address, R.drawable.ic_watch_type, bluetoothDevice));
                    } else if (btClass.getDeviceClass() != BluetoothClass.Device.WEARABLE_UNCATEGORIZED) {
                        // Uncategorized wearables are not listed
                        int iconRes = defaultIconRes;
                        // Records the computed default under mac+"default" on every load. The
                        // custom icon under mac+"custom" replaces it only when non-zero, with 0
                        // meaning none chosen. Example: headphones with no custom value get
                        // ic_headphone; with a custom value stored, that resource is listed
                        // instead.
                        preferenceStore.putInt(iconRes, bluetoothDevice.getAddress() + "default");
                        if (preferenceStore.getInt(0, bluetoothDevice.getAddress() + "custom") != 0) {
                            iconRes = preferenceStore.getInt(iconRes, bluetoothDevice.getAddress() + "custom");
                        }

                        String name = bluetoothDevice.getName();
                        String address = bluetoothDevice.getAddress();
                        devices.add(new DeviceItem(name, address, iconRes, bluetoothDevice));
                    }

                }
            } else {
                noDeviceText.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            Log.e("", e.toString(), e.fillInStackTrace());
        }
    }


    public void confirmConfiguration(View v) {

        // Without a selected device a toast is shown and the screen stays open with
        // RESULT_CANCELED in place.
        if (!selectedName.equals("")) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);

            // Colours come from the store, with black text and a white icon as fallbacks.
            int defaultTileTextColor = Color.parseColor("#000000");
            int tileTextColor = preferenceStore.getInt(defaultTileTextColor, "tileTextColor");

            int defaultIconColor = Color.parseColor("#ffffff");
            int iconColor = preferenceStore.getInt(defaultIconColor, "iconColor");

            // The click broadcast goes to AppWidgetProvider with action com.WIDGET_CLICKED and the
            // widget id. Using appWidgetId as the request code keeps a separate PendingIntent per
            // widget, so FLAG_UPDATE_CURRENT does not overwrite another widget's extras.
            Intent intent = new Intent(this, AppWidgetProvider.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            intent.setAction("com.WIDGET_CLICKED");

            // From API 31 a mutability flag is required; FLAG_MUTABLE is chosen there.
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
                    appWidgetId, intent, flags);

            RemoteViews widgetView = new RemoteViews(getPackageName(), R.layout.bluetooth_widget);
            widgetView.setOnClickPendingIntent(R.id.button, pendingIntent);
            widgetView.setPendingIntentTemplate(R.id.iconBackColor, pendingIntent);

            widgetView.setInt(R.id.tvDeviceName, "setTextColor", tileTextColor);
            widgetView.setCharSequence(R.id.tvDeviceName, "setText", selectedName);

            // selectedIcon must be a valid drawable resource id. mutate keeps the tint from
            // changing the shared drawable state of that resource elsewhere.
            Drawable drawable = getResources().getDrawable(selectedIcon).mutate();
            DrawableCompat.setTint(drawable, iconColor);
            Bitmap bitmap;
            // RemoteViews receives a bitmap here. A BitmapDrawable's own bitmap is used as is;
            // other drawables are drawn onto a new ARGB_8888 canvas of their intrinsic size, so a
            // 24x24 vector gives a 24x24 bitmap, and a non-positive size falls back to 1x1.
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                if (bitmapDrawable.getBitmap() != null) {
                    bitmap = bitmapDrawable.getBitmap();
                } else {
                    if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                        bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                    } else {
                        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    }
                    Canvas canvas = new Canvas(bitmap);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);

                }
            } else {
                if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                    bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                } else {
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                }
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);

            }
            widgetView.setImageViewBitmap(R.id.deviceIcon, bitmap);

            // Values are keyed by widget id, e.g. widget 42 stores "42deviceName", "42deviceIcon"
            // and "42deviceMAC".
            String nameKey = appWidgetId + "deviceName";
            SharedPreferences.Editor nameEditor = ((SharedPreferences) preferenceStore.primary).edit();
            preferenceStore.secondary = nameEditor;
            nameEditor.putString(nameKey, selectedName);
            nameEditor.apply();

            preferenceStore.putInt(selectedIcon, appWidgetId + "deviceIcon");

            String macKey = appWidgetId + "deviceMAC";
            SharedPreferences.Editor macEditor = ((SharedPreferences) preferenceStore.primary).edit();
            preferenceStore.secondary = macEditor;
            macEditor.putString(macKey, selectedMacAddress);
            macEditor.apply();

            // A value of 1 under the device's mac+"hdn" key, the same key WidgetSettings reads for
            // its hide-name switch, hides the name background.
            if (preferenceStore.getInt(0, selectedMacAddress + "hdn") == 1) {
                widgetView.setInt(R.id.tvDeviceNameBack, "setVisibility", View.GONE);
            }

            // The widget is updated before RESULT_OK is set, which completes the placement once
            // the activity finishes.
            appWidgetManager.updateAppWidget(appWidgetId, widgetView);

            Intent returnIntent = new Intent();
            returnIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            setResult(RESULT_OK, returnIntent);
            finish();

        } else {
            Toast.makeText(getApplicationContext(),
                    "Select atleast one device !", Toast.LENGTH_LONG).show();
        }

    }
}
