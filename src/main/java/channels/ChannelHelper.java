/*
 * Lazily built static holder for one notification channel. prepare fills it and create hands it
 * out.
 */
package channels;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The notification channel the battery notification is posted on, "channel_name_battery".
 * Channels exist from API 26 only, so both calls are made there only.
 */
public final class ChannelHelper {
    public static final String CHANNEL_ID = "channel_name_battery";
    public static NotificationChannel channel;

    /** Builds the channel the first time; later calls keep it. */
    public static void prepare() {
        // The null check makes repeated calls cost nothing. The first call fixes the name, the
        // high importance and the description.
        if (channel == null) {
            channel = new NotificationChannel(CHANNEL_ID, "Battery Level", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("Battery level of the connected headset");
        }
    }

    /** The channel built by prepare(), for NotificationManager.createNotificationChannel. */
    public static NotificationChannel create() {
        // Returns null until prepare() has run, so prepare() must be called first.
        return channel;
    }
}
