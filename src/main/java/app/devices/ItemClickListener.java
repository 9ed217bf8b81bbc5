/*
 * Handles taps in DeviceAdapter's selectable modes by writing the tapped item's data to the
 * adapter's owner, marking exactly that item selected, and asking the owner's adapter to redraw.
 */
package app.devices;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bluetooth.audio.widget.bluetooth.battery.WidgetConfigureActivity;
import com.bluetooth.audio.widget.bluetooth.battery.WidgetSettings;

import model.DeviceItem;
import model.IconOption;

import java.util.ArrayList;

/** Row click handler: type 0 selects a device item, any other type selects an icon. */
public final class ItemClickListener implements View.OnClickListener {

    public final int type;
    public final RecyclerView.Adapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        int position = this.position;
        RecyclerView.Adapter adapter = this.adapter;
        switch (this.type) {
            case 0: {
                // Assumes the adapter was built with a WidgetConfigureActivity owner. The position
                // indexes config.devices, not the adapter's items, so the two lists must be in the
                // same order.
                WidgetConfigureActivity config = (WidgetConfigureActivity) ((DeviceAdapter) adapter).owner;
                ArrayList devices = config.devices;
                config.selectedName = ((DeviceItem) devices.get(position)).name;
                config.selectedIcon = ((DeviceItem) devices.get(position)).icon;
                config.selectedMacAddress = ((DeviceItem) devices.get(position)).macAddress;
                // Clears every other flag, so at most one item is selected. For example, tapping
                // position 2 of four leaves only index 2 true.
                for (int index = 0; index < devices.size(); ++index) {
                    ((DeviceItem) devices.get(index)).selected = (index == position);
                }
                config.deviceAdapter.notifyDataSetChanged();
                return;
            }
            default: {
                // Here the owner must be a WidgetSettings; an owner of another class throws
                // ClassCastException.
                WidgetSettings settings = (WidgetSettings) ((DeviceAdapter) adapter).owner;
                ArrayList icons = settings.iconList;
                for (int index = 0; index < icons.size(); ++index) {
                    ((IconOption) icons.get(index)).selected = (index == position);
                }
                settings.iconAdapter.notifyDataSetChanged();
                settings.selectedIconRes = ((IconOption) icons.get(position)).icon;
                return;
            }
        }
    }

    public ItemClickListener(RecyclerView.Adapter adapter, int position, int type) {
        this.type = type;
        this.adapter = adapter;
        this.position = position;
    }
}
