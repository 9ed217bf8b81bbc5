package app.devices;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bluetooth.audio.widget.bluetooth.battery.R;

import androidx.recyclerview.widget.RecyclerView;

public final class SimpleDeviceViewHolder extends RecyclerView.ViewHolder {

    public final RelativeLayout connectLayout;
    public final ImageView iconImage;
    public final TextView macText;
    public final TextView nameText;

    /**
     * Same ids as DeviceViewHolder but without the settings button or selection marker. Each field
     * type must match the inflated layout's view type.
     */
    public SimpleDeviceViewHolder(View view) {
        super(view);
        this.nameText = view.findViewById(R.id.deviceName);
        this.macText = view.findViewById(R.id.deviceMAC);
        this.iconImage = view.findViewById(R.id.bluetoothDeviceType);
        this.connectLayout = view.findViewById(R.id.clickToConnect);
    }
}
