package compat;

import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * NotificationCompat.Builder for one notification channel.
 */
public class NotificationBuilder extends NotificationCompat.Builder {

    public NotificationBuilder(Context context, String channelId) {
        super(context, channelId);
    }
}
