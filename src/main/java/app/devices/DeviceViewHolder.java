/*
 * Looks up the views of a bluetooth_widget_item card once per holder for DeviceAdapter's
 * selectable device mode, and hides that layout's settings button.
 */
package app.devices;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bluetooth.audio.widget.bluetooth.battery.R;

import androidx.recyclerview.widget.RecyclerView;

public final class DeviceViewHolder extends RecyclerView.ViewHolder {

    /**
     * DeviceAdapter attaches ItemClickListener here rather than to the whole card, so only this
     * area changes the selection.
     */
    public final RelativeLayout connectButton;
    public final ImageView iconImage;
    public final TextView macText;
    public final TextView nameText;
    /**
     * Shown or hidden on every bind according to DeviceItem.selected.
     */
    public final RelativeLayout selectedView;

    public DeviceViewHolder(View view) {
        super(view);
        this.nameText = view.findViewById(R.id.deviceName);
        this.macText = view.findViewById(R.id.deviceMAC);
        this.iconImage = view.findViewById(R.id.bluetoothDeviceType);
        this.connectButton = view.findViewById(R.id.clickToConnect);
        RelativeLayout settingsButton = view.findViewById(R.id.btnSetting);
        // INVISIBLE, not GONE, so the settings button keeps its space but is never shown in this
        // row.
        settingsButton.setVisibility(View.INVISIBLE);
        this.selectedView = view.findViewById(R.id.selectedItem);
    }
}
