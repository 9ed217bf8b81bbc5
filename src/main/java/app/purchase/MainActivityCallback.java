package app.purchase;

import com.bluetooth.audio.widget.bluetooth.battery.MainActivity;

/**
 * Holds the MainActivity and an index, both fixed at construction.
 */
public final class MainActivityCallback implements m2.b_2 {
    public final int index;
    public final MainActivity activity;

    public MainActivityCallback(MainActivity mainActivity, int i) {
        this.index = i;
        this.activity = mainActivity;
    }
}
