package app.purchase;

import com.bluetooth.audio.widget.bluetooth.battery.StartActivity;

/**
 * Holds the StartActivity it was built with; the reference is final.
 */
public final class StartActivityHolder implements i4.a_2 {
    public final StartActivity activity;

    public StartActivityHolder(StartActivity startActivity) {
        this.activity = startActivity;
    }
}
