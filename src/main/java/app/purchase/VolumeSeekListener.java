/*
 * Writes a seek bar's progress straight into a system stream volume. Mode 0 drives stream 6
 * through the activity's audioManager, and any other mode drives the music stream through a newly
 * fetched AudioManager. fromUser is ignored, so setProgress calls made by code trigger a volume
 * write as well.
 */
package app.purchase;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;

import com.bluetooth.audio.widget.bluetooth.battery.MainActivity;

public final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final MainActivity activity;

    public VolumeSeekListener(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (mode) {
            case 0:
                // Only mode 0 catches errors: any exception is printed and that change is dropped.
                // The music branch lets exceptions propagate.
                try {
                    // progress goes in unchanged as the volume index, so the bar's range should
                    // match the stream's volume range.
                    activity.audioManager.setStreamVolume(6, progress, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                    activity.audioManager.adjustStreamVolume(6, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
