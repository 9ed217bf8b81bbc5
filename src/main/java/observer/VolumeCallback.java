/*
 * A single callback receiving a stream's volume after it changes.
 */
package observer;

/**
 * Told the new volume of the stream a volume observer watches.
 */
public interface VolumeCallback {
    void onVolumeChanged(int volume);
}
