package app.purchase;

import com.bluetooth.audio.widget.bluetooth.battery.MainActivity;

/**
 * Holds the MainActivity and an index, both fixed at construction. A volume change moves the
 * index's seek bar: 0 the Bluetooth bar (stream 6), any other the music bar.
 */
public final class MainActivityCallback implements observer.VolumeCallback {
    public final int index;
    public final MainActivity activity;

    public MainActivityCallback(MainActivity mainActivity, int index) {
        this.index = index;
        this.activity = mainActivity;
    }

    @Override // observer.VolumeCallback
    public final void onVolumeChanged(int volume) {
        if (index == 0) {
            activity.btVolumeSeekBar.setProgress(volume);
        } else {
            activity.musicVolumeSeekBar.setProgress(volume);
        }
    }
}
