/*
 * Turns generic settings-change notifications into per-stream volume updates: each onChange reads
 * the watched stream's volume from AudioManager and calls back only when it differs from
 * lastVolume, which it then replaces. Notifications run on the Handler given to the constructor.
 */
package observer;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;



/**
 * Watches the system settings, where the volumes are kept, and tells the callback the stream's
 * volume whenever it differs from the one last seen.
 */
public final class VolumeContentObserver extends ContentObserver {
    public final AudioManager audioManager;
    public final int stream;
    public final VolumeCallback callback;
    public int lastVolume;

    public VolumeContentObserver(Handler handler, Context context, int stream, VolumeCallback callback) {
        super(handler);
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.stream = stream;
        this.callback = callback;
        // Seeded with the volume at construction, so a settings change that leaves this stream at
        // 7 reports nothing; only a move to 8 calls back.
        this.lastVolume = audioManager.getStreamVolume(stream);
    }

    @Override
    public final void onChange(boolean selfChange) {
        // Any setting change lands here, so only a new volume of this stream is passed on.
        int volume = audioManager.getStreamVolume(stream);
        if (volume != lastVolume) {
            lastVolume = volume;
            callback.onVolumeChanged(volume);
        }
    }
}
