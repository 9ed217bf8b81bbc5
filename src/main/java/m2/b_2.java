package m2;

/**
 * Told the new volume of the stream a volume observer watches.
 */
public interface b_2 {
    void onVolumeChanged(int volume);
}
