package com.bluetooth.audio.widget.bluetooth.battery.WidgetFile;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.appcompat.widget.PreferenceStore;

import com.bluetooth.audio.widget.bluetooth.battery.R;

import receiver.BluetoothStateReceiver;

import compat.ReceiverCompat;

import app.bluetooth.profile.BluetoothProfileListener;
import app.bluetooth.profile.ConnectionCallback;

import connection.ConnectionStateReceiver;

/**
 * Handles the widget's own click action and redraws each widget from its saved settings. The
 * system makes a new instance for every broadcast, so instance fields only hold values for the
 * current call.
 */
public class AppWidgetProvider extends android.appwidget.AppWidgetProvider implements ConnectionCallback {
    /**
     * Static so the last clicked device name outlives the per-broadcast instance. It reads "No
     * Media" until a widget is clicked.
     */
    public static String lastDeviceName = "No Media";
    public String deviceMac;
    public int deviceIconRes;
    public int iconColor;
    public int tileTextColor;
    public String deviceAddress;
    public BluetoothAdapter bluetoothAdapter;
    public PreferenceStore settings;
    public String deviceName;

    public final ConnectionStateReceiver aclReceiver = new ConnectionStateReceiver(0);

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only clicks built in onUpdate carry this action. Every other broadcast goes straight to
        // the base dispatch below.
        if ("com.WIDGET_CLICKED".equals(intent.getAction())) {
            // Settings keys start with this id, so widget 42 reads "42deviceName". A missing extra
            // gives -1, which reads the "-1" keys and falls back to the defaults.
            int intExtra = intent.getIntExtra("appWidgetId", -1);
            this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            this.settings = new PreferenceStore(context, 15);
            this.deviceName = ((SharedPreferences) this.settings.primary).getString(intExtra + "deviceName", "No Device Name");
            this.deviceAddress = ((SharedPreferences) this.settings.primary).getString(intExtra + "deviceMAC", "");
            AppWidgetProvider.lastDeviceName = this.deviceName;
            // enable() returns false when the adapter cannot be switched on. It does not wait for
            // the switch to finish.
            boolean enabled = this.bluetoothAdapter.enable();
            if (enabled) {
                if (Build.VERSION.SDK_INT >= 33) {
                    // Registered on the application context, because a manifest receiver's own
                    // context rejects registerReceiver. Each click adds one more registered
                    // receiver.
                    ReceiverCompat.registerReceiver(context.getApplicationContext(), new BluetoothStateReceiver(this), new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"));
                } else {
                    context.getApplicationContext().registerReceiver(new BluetoothStateReceiver(this), new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"));
                }
            } else {
                Log.e("BluetoothActivity", "Unable to enable Bluetooth. Is Airplane Mode enabled?");
            }
            // Profile 2 is A2DP
            if (this.bluetoothAdapter.isEnabled()) {
                // Right after enable() the adapter may not report on yet, so the proxy is
                // requested only when it already does.
                this.bluetoothAdapter.getProfileProxy(context, new BluetoothProfileListener(this, 0), 2);
            }
        }
        // Must stay so the base class still dispatches update, enable and delete broadcasts.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] iArr) {
        // Both receivers are registered again on every update, one more registration per call.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        intentFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        if (Build.VERSION.SDK_INT >= 33) {
            ReceiverCompat.registerReceiver(context.getApplicationContext(), this.aclReceiver, intentFilter);
        } else {
            context.getApplicationContext().registerReceiver(this.aclReceiver, intentFilter);
        }
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
        ConnectionStateReceiver connectionStateReceiver = this.stateReceiver;
        if (Build.VERSION.SDK_INT >= 33) {
            ReceiverCompat.registerReceiver(context.getApplicationContext(), connectionStateReceiver, intentFilter2);
        } else {
            context.getApplicationContext().registerReceiver(connectionStateReceiver, intentFilter2);
        }
        this.settings = new PreferenceStore(context, 15);
        // Colors are global, not per widget. Text defaults to black and the icon to white.
        this.tileTextColor = this.settings.getInt(Color.parseColor("#000000"), "tileTextColor");
        this.iconColor = this.settings.getInt(Color.parseColor("#ffffff"), "iconColor");
        for (int i2 : iArr) {
            PreferenceStore widgetPrefs = this.settings;
            this.deviceName = ((SharedPreferences) widgetPrefs.primary).getString(i2 + "deviceName", "No Device Name");
            this.deviceIconRes = this.settings.getInt(R.drawable.ic_bluetooth, i2 + "deviceIcon");
            this.deviceMac = ((SharedPreferences) this.settings.primary).getString(i2 + "deviceMAC", "");
            Intent intent = new Intent(context, AppWidgetProvider.class);
            // The widget id doubles as the request code. PendingIntent matching ignores extras, so
            // without distinct codes all widgets would share one intent and its extras.
            intent.putExtra("appWidgetId", i2);
            intent.setAction("com.WIDGET_CLICKED");
            // FLAG_IMMUTABLE on API 31+, otherwise FLAG_UPDATE_CURRENT
            PendingIntent broadcast = PendingIntent.getBroadcast(context, i2, intent, Build.VERSION.SDK_INT >= 31 ? 33554432 : 134217728);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.bluetooth_widget);
            remoteViews.setOnClickPendingIntent(R.id.button, broadcast);
            remoteViews.setPendingIntentTemplate(R.id.iconBackColor, broadcast);
            remoteViews.setInt(R.id.tvDeviceName, "setTextColor", this.tileTextColor);
            remoteViews.setCharSequence(R.id.tvDeviceName, "setText", this.deviceName);
            Drawable drawable = context.getResources().getDrawable(this.deviceIconRes);
            androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, this.iconColor);
            // Render the tinted icon into a bitmap for the remote view
            Bitmap bitmap = null;
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                if (bitmapDrawable.getBitmap() != null) {
                    bitmap = bitmapDrawable.getBitmap();
                }
            }
            // Non-bitmap drawables are drawn into a new ARGB bitmap. One with no intrinsic size
            // gets 1×1, since createBitmap rejects zero or negative sizes.
            if (bitmap == null) {
                if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                    bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                } else {
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                }
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }
            remoteViews.setImageViewBitmap(R.id.deviceIcon, bitmap);
            // Hide the name label when it is flagged hidden for this device
            if (this.settings.getInt(0, this.deviceMac + "hdn") == 1) {
                // 8 is View.GONE, so the label also gives up its space.
                remoteViews.setInt(R.id.tvDeviceNameBack, "setVisibility", 8);
            }
            appWidgetManager.updateAppWidget(i2, remoteViews);
        }
    }

    public final ConnectionStateReceiver stateReceiver = new ConnectionStateReceiver(1);
}
