package compat;

import androidx.core.app.NotificationCompat;

/**
 * NotificationCompat.BigTextStyle: the notification's text is shown in full when expanded.
 */
public class TextStyle extends NotificationCompat.BigTextStyle {
}
