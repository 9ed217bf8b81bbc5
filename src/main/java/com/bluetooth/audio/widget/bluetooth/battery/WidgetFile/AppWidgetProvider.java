/*
 * Drives a Bluetooth device widget. On each update it registers connection receivers on the
 * application context. For every widget id it then reads that widget's saved name, icon and MAC
 * from preferences keyed by the id, and pushes a layout with a tinted icon and a click broadcast
 * that carries the id. The click comes back through onReceive, which reloads the name and address
 * for that id and stores the name in the static field. It then asks the adapter to turn on and
 * requests an A2DP profile proxy through a listener that is given this provider.
 */
package com.bluetooth.audio.widget.bluetooth.battery.WidgetFile;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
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
import android.view.View;
import android.widget.RemoteViews;

import androidx.appcompat.widget.PreferenceStore;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bluetooth.audio.widget.bluetooth.battery.R;

import receiver.BluetoothStateReceiver;

import compat.ReceiverCompat;

import app.bluetooth.profile.BluetoothProfileListener;
import app.bluetooth.profile.ConnectionCallback;

import connection.ConnectionStateReceiver;

public class AppWidgetProvider extends android.appwidget.AppWidgetProvider implements ConnectionCallback {
    /**
     * Static, so it outlives the provider instance, which Android creates anew for each broadcast;
     * it holds the name of the widget clicked last and starts as "No Media".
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

    /**
     * Created with each provider instance, so every onUpdate registers a new receiver object
     * rather than one from an earlier broadcast.
     */
    public final ConnectionStateReceiver aclReceiver = new ConnectionStateReceiver(0);

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.WIDGET_CLICKED".equals(intent.getAction())) {
            // Falls back to -1 when the extra is absent, so the lookups use keys such as
            // "-1deviceName" and return their defaults; widget 12 reads "12deviceName" and
            // "12deviceMAC".
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            this.settings = new PreferenceStore(context, 15);
            this.deviceName = ((SharedPreferences) this.settings.primary).getString(appWidgetId + "deviceName", "No Device Name");
            this.deviceAddress = ((SharedPreferences) this.settings.primary).getString(appWidgetId + "deviceMAC", "");
            AppWidgetProvider.lastDeviceName = this.deviceName;
            // enable() only starts switching the adapter on and returns false on an immediate
            // failure; the state receiver registered next hears the later state change.
            boolean enabled = this.bluetoothAdapter.enable();
            if (enabled) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Registered on the application context because the context handed to a
                    // receiver refuses registerReceiver calls.
                    ReceiverCompat.registerReceiver(context.getApplicationContext(), new BluetoothStateReceiver(this), new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
                } else {
                    context.getApplicationContext().registerReceiver(new BluetoothStateReceiver(this), new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
                }
            } else {
                Log.e("BluetoothActivity", "Unable to enable Bluetooth. Is Airplane Mode enabled?");
            }
            // Enabling is asynchronous, so this can still be false right after enable(); the proxy
            // is requested here only when the adapter is already on.
            if (this.bluetoothAdapter.isEnabled()) {
                this.bluetoothAdapter.getProfileProxy(context, new BluetoothProfileListener(this, 0), BluetoothProfile.A2DP);
            }
        }
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ReceiverCompat.registerReceiver(context.getApplicationContext(), this.aclReceiver, intentFilter);
        } else {
            context.getApplicationContext().registerReceiver(this.aclReceiver, intentFilter);
        }
        IntentFilter stateFilter = new IntentFilter();
        stateFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ReceiverCompat.registerReceiver(context.getApplicationContext(), this.stateReceiver, stateFilter);
        } else {
            context.getApplicationContext().registerReceiver(this.stateReceiver, stateFilter);
        }
        this.settings = new PreferenceStore(context, 15);
        // getInt takes the default first, so text is black and icons white unless colours were
        // saved; both apply to every widget in the batch.
        this.tileTextColor = this.settings.getInt(Color.parseColor("#000000"), "tileTextColor");
        this.iconColor = this.settings.getInt(Color.parseColor("#ffffff"), "iconColor");
        for (int widgetId : appWidgetIds) {
            this.deviceName = ((SharedPreferences) this.settings.primary).getString(widgetId + "deviceName", "No Device Name");
            this.deviceIconRes = this.settings.getInt(R.drawable.ic_bluetooth, widgetId + "deviceIcon");
            this.deviceMac = ((SharedPreferences) this.settings.primary).getString(widgetId + "deviceMAC", "");
            Intent intent = new Intent(context, AppWidgetProvider.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            // Request code widgetId keeps one PendingIntent per widget, because differing extras
            // alone do not make two intents distinct.
            intent.setAction("com.WIDGET_CLICKED");
            // FLAG_MUTABLE on API 31+, otherwise FLAG_UPDATE_CURRENT
            PendingIntent clickIntent = PendingIntent.getBroadcast(context, widgetId, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.bluetooth_widget);
            remoteViews.setOnClickPendingIntent(R.id.button, clickIntent);
            remoteViews.setPendingIntentTemplate(R.id.iconBackColor, clickIntent);
            remoteViews.setInt(R.id.tvDeviceName, "setTextColor", this.tileTextColor);
            remoteViews.setCharSequence(R.id.tvDeviceName, "setText", this.deviceName);
            // The icon falls back to R.drawable.ic_bluetooth when none was saved for this widget.
            Drawable drawable = context.getResources().getDrawable(this.deviceIconRes);
            DrawableCompat.setTint(drawable, this.iconColor);
            // Render the tinted icon into a bitmap for the remote view
            Bitmap bitmap = null;
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                if (bitmapDrawable.getBitmap() != null) {
                    bitmap = bitmapDrawable.getBitmap();
                }
            }
            if (bitmap == null) {
                // Drawables with no intrinsic size, such as a plain colour, report -1, and
                // createBitmap rejects sizes of zero or less, so a 1x1 bitmap is used.
                if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                    bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                } else {
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                }
                Canvas canvas = new Canvas(bitmap);
                // Bounds must match the canvas, or the drawable draws at its old bounds, which are
                // empty by default.
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }
            remoteViews.setImageViewBitmap(R.id.deviceIcon, bitmap);
            // Hide the name label when it is flagged hidden for this device
            if (this.settings.getInt(0, this.deviceMac + "hdn") == 1) {
                // GONE, not INVISIBLE, so the label also gives up its space.
                remoteViews.setInt(R.id.tvDeviceNameBack, "setVisibility", View.GONE);
            }
            // Each call replaces the widget's whole view set with this one.
            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        }
    }

    /**
     * Java initialises this field with the others, before onUpdate can use it, whatever its place
     * in the class.
     */
    public final ConnectionStateReceiver stateReceiver = new ConnectionStateReceiver(1);
}
