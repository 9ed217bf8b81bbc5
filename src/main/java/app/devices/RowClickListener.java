/*
 * Opens a device screen when a list row is tapped. The kind fixes which adapter and item types
 * were passed in, and the adapter's context starts the activity. Kind 2 sends the DeviceItem and
 * its device's UUIDs, as strings, to WidgetSettings. Every other kind sends the BluetoothDevice to
 * ShowBatteryLevelActivity.
 */
package app.devices;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.ParcelUuid;
import android.view.View;

import com.bluetooth.audio.widget.bluetooth.battery.ShowBatteryLevelActivity;
import com.bluetooth.audio.widget.bluetooth.battery.WidgetSettings;

import java.util.ArrayList;

import model.DeviceItem;

/**
 * Kind-numbered row click: 2 is a CreateWidgetActivity row (opens WidgetSettings for the
 * DeviceItem), 3 a PairedDeviceActivity row (opens ShowBatteryLevelActivity for the device).
 */
public final class RowClickListener implements View.OnClickListener {
    public final int kind;
    public final Object adapter;
    public final Object item;

    /**
     * adapter and item must match the kind, as onClick casts them. Kind 2 takes a
     * SimpleDeviceAdapter with a DeviceItem, and other kinds take a DeviceAdapter with a
     * BluetoothDevice.
     */
    public RowClickListener(int kind, Object adapter, Object item) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 2: {
                Context context = ((SimpleDeviceAdapter) this.adapter).context;
                DeviceItem deviceItem = (DeviceItem) this.item;
                // UUIDs go as strings: ParcelUuid is not Serializable.
                ArrayList<String> uuids = new ArrayList<>();
                // A missing device, or one whose getUuids returns null because none are cached,
                // gives an empty list instead of no extra.
                if (deviceItem.device != null && deviceItem.device.getUuids() != null) {
                    for (ParcelUuid uuid : deviceItem.device.getUuids()) {
                        uuids.add(uuid.toString());
                    }
                }
                Intent intent = new Intent(context, WidgetSettings.class);
                intent.putExtra("DeviceDetail", deviceItem);
                // The list goes in as a Serializable ArrayList of strings, so the receiver reads
                // it back under the "UUID" key.
                intent.putExtra("UUID", uuids);
                context.startActivity(intent);
                return;
            }
            // Every kind other than 2 lands here.
            default: {
                Context context = ((DeviceAdapter) this.adapter).context;
                Intent intent = new Intent(context, ShowBatteryLevelActivity.class);
                // The cast selects putExtra's Parcelable overload. BluetoothDevice is Parcelable,
                // so the device itself travels in the intent.
                intent.putExtra("device", (BluetoothDevice) this.item);
                context.startActivity(intent);
            }
        }
    }
}
