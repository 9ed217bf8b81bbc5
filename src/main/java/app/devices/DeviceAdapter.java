/*
 * Feeds one RecyclerView from a single list in one of three modes fixed at construction:
 * selectable DeviceItem cards, BluetoothDevice rows, or selectable IconOption rows.
 * onCreateViewHolder and onBindViewHolder both switch on the viewType field, so every holder and
 * every list element must belong to the same mode. In the card and icon modes, clicks go to
 * ItemClickListener, which updates the owner object and calls notifyDataSetChanged so each row is
 * bound again with its new selection. Clicks on device rows go to RowClickListener with the device
 * itself.
 */
package app.devices;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.ParcelUuid;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bluetooth.audio.widget.bluetooth.battery.R;

import model.DeviceItem;
import model.IconOption;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Item kind: 0 device items, 1 BluetoothDevice rows, otherwise icon items.
    public final int viewType;
    /**
     * Held by reference, not copied. Elements must be DeviceItem for viewType 0, BluetoothDevice
     * for 1 and IconOption otherwise, or the casts in onBindViewHolder throw ClassCastException.
     */
    public List items;
    /**
     * ItemClickListener casts this to WidgetConfigureActivity for viewType 0 and to WidgetSettings
     * for the icon mode.
     */
    public final Object owner;
    public final Context context;

    public DeviceAdapter(Context context, ArrayList devices, Object owner, int viewType) {
        super();
        this.viewType = viewType;
        this.items = devices;
        this.context = context;
        this.owner = owner;
    }



    /**
     * Builds the device-row mode. Here owner is only an empty HashSet, because row clicks in this
     * mode go to RowClickListener, which receives the device itself.
     */
    public DeviceAdapter(Context context, ArrayList devices) {
        super();
        this.viewType = 1;
        this.items = new ArrayList();
        this.owner = new HashSet();
        this.items = devices;
        this.context = context;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = this.viewType;
        List list = this.items;
        switch (viewType) {
            case 0: {
                DeviceViewHolder deviceViewHolder = (DeviceViewHolder)holder;
                DeviceItem device = (DeviceItem)list.get(position);
                deviceViewHolder.nameText.setText(device.name);
                deviceViewHolder.macText.setText(device.macAddress);
                deviceViewHolder.iconImage.setImageResource(device.icon);
                // Both branches matter because a recycled holder keeps the visibility set for its
                // previous item.
                if (device.selected) {
                    deviceViewHolder.selectedView.setVisibility(View.VISIBLE);
                } else {
                    deviceViewHolder.selectedView.setVisibility(View.GONE);
                }
                // The listener captures the position at bind time. It stays right because every
                // selection change ends in notifyDataSetChanged, which rebinds all rows.
                ItemClickListener clickListener = new ItemClickListener(this, position, 0);
                deviceViewHolder.connectButton.setOnClickListener(clickListener);
                return;
            }
            case 1: {
                DeviceRowViewHolder rowHolder = (DeviceRowViewHolder) holder;
                final BluetoothDevice device = (BluetoothDevice) list.get(position);

                // A device with no BluetoothClass is treated as COMPUTER, so it ends up with the
                // laptop icon and the pc label below.
                int deviceClass = (device.getBluetoothClass() != null)
                        ? device.getBluetoothClass().getMajorDeviceClass()
                        : BluetoothClass.Device.Major.COMPUTER;

                if (device.getName() != null) {
                    rowHolder.nameText.setText(device.getName());
                } else {
                    rowHolder.nameText.setText(R.string.unknown_device);
                }

                rowHolder.itemLayout.setOnClickListener(new RowClickListener(3, this, device));
                // A recycled row starts again from the plain icon.
                rowHolder.imageView.setImageResource(R.drawable.ic_bluetooth);

                // The icon is chosen in three passes, each able to overwrite the last: the UUID
                // check, then the device type, then the major class. For example, a
                // DEVICE_TYPE_DUAL device whose major class is PHONE first gets the AirPods icon
                // and the dual label, and then both are replaced by the smartphone icon and the
                // mobile label.
                if (device.getUuids() != null) {
                    HashSet<String> uuidSet = new HashSet<>();
                    for (ParcelUuid uuid : device.getUuids()) {
                        try {
                            // Long.toHexString drops leading zeros, so most significant bits
                            // 0x0000123400001000 give "123400001000" and the key "1234". A value
                            // with fewer than four hex digits makes substring throw; that
                            // exception is caught and logged, so only that one UUID is skipped.
                            String hex = Long.toHexString(uuid.getUuid().getMostSignificantBits()).substring(0, 4);
                            uuidSet.add(hex);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // When the set holds "1400", the headphone icon is never applied, whatever
                    // other keys are present.
                    if (!uuidSet.contains("1400")) {
                        if (uuidSet.contains("111e")) {
                            rowHolder.imageView.setImageResource(R.drawable.ic_headphone);
                        } else if (uuidSet.contains("1108")) {
                            rowHolder.imageView.setImageResource(R.drawable.ic_headphone);
                        }
                    }
                }

                int type = device.getType();
                if (type == BluetoothDevice.DEVICE_TYPE_UNKNOWN) {
                    rowHolder.typeText.setText(R.string.unknown_device);
                } else if (type == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
                    rowHolder.typeText.setText(R.string.bluetooth_device_type_classic);
                } else if (type == BluetoothDevice.DEVICE_TYPE_LE) {
                    rowHolder.typeText.setText(R.string.bluetooth_device_type_le);
                } else if (type == BluetoothDevice.DEVICE_TYPE_DUAL) {
                    rowHolder.typeText.setText(R.string.bluetooth_device_type_dual);
                    rowHolder.imageView.setImageResource(R.drawable.ic_airpods_icon);
                }

                if (deviceClass == BluetoothClass.Device.Major.MISC) {
                    rowHolder.imageView.setImageResource(R.drawable.ic_mouse2);
                } else if (deviceClass == BluetoothClass.Device.Major.COMPUTER) {
                    rowHolder.typeText.setText(R.string.pc);
                    rowHolder.imageView.setImageResource(R.drawable.ic_laptop_type);
                } else if (deviceClass == BluetoothClass.Device.Major.PHONE) {
                    rowHolder.imageView.setImageResource(R.drawable.ic_smartphone_type);
                    rowHolder.typeText.setText(R.string.mobile);
                } else if (deviceClass == BluetoothClass.Device.Major.NETWORKING) {
                    rowHolder.imageView.setImageResource(R.drawable.ic_mouse2);
                } else if (deviceClass == BluetoothClass.Device.Major.WEARABLE) {
                    rowHolder.typeText.setText(R.string.watch);
                    rowHolder.imageView.setImageResource(R.drawable.ic_watch_type);
                }
                return;
            }
            default: {
                IconViewHolder iconHolder = (IconViewHolder) holder;
                IconOption icon = (IconOption) list.get(position);
                iconHolder.iconImage.setImageResource(icon.icon);
                if (icon.selected) {
                    iconHolder.radioButton.setChecked(true);
                } else {
                    iconHolder.radioButton.setChecked(false);
                }
                ItemClickListener clickListener = new ItemClickListener(this, position, 1);
                iconHolder.mainLayout.setOnClickListener(clickListener);
                return;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Ignores the type argument: the holder class comes from the adapter's own viewType,
        // matching the switch in onBindViewHolder. attachToRoot is false because RecyclerView adds
        // the view to the list itself.
        switch (this.viewType) {
            case 0: {
                View v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.bluetooth_widget_item, null, false);
                return new DeviceViewHolder(v);
            }
            case 1: {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_row, parent, false);
                return new DeviceRowViewHolder(v);
            }
            default: {
                View v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_icon, null, false);
                return new IconViewHolder(v);
            }
        }
    }

    @Override
    public final int getItemCount() {
        int viewType = this.viewType;
        List list = this.items;
        // Each branch returns items.size(). An empty list yields zero rows, and onBindViewHolder
        // is then never called.
        switch (viewType) {
            case 0:
                return list.size();
            case 1:
                return list.size();
            default:
                return list.size();
        }
    }
}
