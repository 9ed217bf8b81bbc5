/*
 * Shows DeviceItem entries as bluetooth_widget_item cards without selection state, and hands each
 * card's tap to RowClickListener with the DeviceItem itself rather than a position.
 */
package app.devices;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bluetooth.audio.widget.bluetooth.battery.R;

import model.DeviceItem;

import java.util.ArrayList;
import java.util.List;

public final class SimpleDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final List items;

    public SimpleDeviceAdapter(Context context, ArrayList items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SimpleDeviceViewHolder simpleHolder = (SimpleDeviceViewHolder)holder;
        DeviceItem deviceItem = (DeviceItem)this.items.get(position);
        simpleHolder.nameText.setText(deviceItem.name);
        simpleHolder.macText.setText(deviceItem.macAddress);
        simpleHolder.iconImage.setImageResource(deviceItem.icon);
        // The listener holds the item reference instead of a position, so the click refers to this
        // entry even if the list shifts before the row is rebound.
        RowClickListener clickListener = new RowClickListener(2, this, deviceItem);
        simpleHolder.connectLayout.setOnClickListener(clickListener);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Reuses the card layout of DeviceAdapter's mode 0. SimpleDeviceViewHolder reads only the
        // name, MAC, icon and connect area, so the settings button and selection marker keep their
        // layout defaults.
        View inflated = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bluetooth_widget_item, null, false);
        return new SimpleDeviceViewHolder(inflated);
    }
}
