package app.devices;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.bluetooth.audio.widget.bluetooth.battery.R;

import androidx.recyclerview.widget.RecyclerView;

public final class IconViewHolder extends RecyclerView.ViewHolder {

    public final ImageView iconImage;
    public final RelativeLayout mainLayout;
    public final RadioButton radioButton;

    /**
     * Expects the item_icon layout. The radio button only reflects IconOption.selected and is set on
     * every bind.
     */
    public IconViewHolder(View view) {
        super(view);
        this.iconImage = view.findViewById(R.id.itemIcon);
        this.radioButton = view.findViewById(R.id.rbSelectedIcon);
        this.mainLayout = view.findViewById(R.id.main);
    }
}
