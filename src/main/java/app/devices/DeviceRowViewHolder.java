/*
 * Caches the four views of a list_row layout once per inflated row, so DeviceAdapter's row mode
 * can reset the name, type label, icon and click target on each bind without further lookups.
 */
package app.devices;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bluetooth.audio.widget.bluetooth.battery.R;

import androidx.recyclerview.widget.RecyclerView;

public final class DeviceRowViewHolder extends RecyclerView.ViewHolder {

    public final ImageView imageView;
    public final RelativeLayout itemLayout;
    public final TextView nameText;
    public final TextView typeText;

    public DeviceRowViewHolder(View view) {
        super(view);
        this.nameText = view.findViewById(R.id.txtName);
        this.typeText = view.findViewById(R.id.txtType);
        this.imageView = view.findViewById(R.id.imgDevice);
        this.itemLayout = view.findViewById(R.id.layoutItem);
    }
}
