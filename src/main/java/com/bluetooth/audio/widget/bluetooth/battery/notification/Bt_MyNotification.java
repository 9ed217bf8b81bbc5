/*
 * Builds one reusable notification whose tap opens MainActivity with an "optimize" extra, and on
 * Android O and later registers the channel it posts to. The builder and NotificationManager are
 * created once in the constructor and kept in final fields. showNotification then rewrites the
 * title and text on that shared builder and posts the result under the fixed id 1. It posts only
 * while the "service" flag read through AppPrefs is set.
 */
package com.bluetooth.audio.widget.bluetooth.battery.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.bluetooth.audio.widget.bluetooth.battery.MainActivity;
import com.bluetooth.audio.widget.bluetooth.battery.R;

import prefs.AppPrefs;

import channels.ChannelHelper;

public class Bt_MyNotification extends Notification {

   public final NotificationCompat.Builder builder;
   public final Context context;
   public final NotificationManager notificationManager;
   public Bt_MyNotification(Context context) {
      this.context = context;
      Intent intent = new Intent(context, MainActivity.class)
              .putExtra("optimize", "yes");
      // NEW_TASK together with CLEAR_TASK makes a tap start MainActivity in a fresh task and clear
      // whatever that task held before.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      builder = new NotificationCompat.Builder(context, ChannelHelper.CHANNEL_ID);

      builder.setSmallIcon(R.drawable.round_logo);
      builder.setContentTitle(context.getResources().getString(R.string.app_name3));
      builder.setContentText("No device connected");
      builder.setStyle(new NotificationCompat.BigTextStyle());
      builder.setAutoCancel(true);
      builder.setPriority(PRIORITY_HIGH);
      // From Android 12 (S) a PendingIntent must declare its mutability. UPDATE_CURRENT, with the
      // single request code 0, makes later builds reuse this intent and refresh its extras.
      builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
              ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT));
      // Repeated notify calls with the same id then update the text without sounding or vibrating
      // again.
      builder.setOnlyAlertOnce(true);

      notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      // Notification channels exist only from API 26. ChannelHelper.prepare() runs before
      // ChannelHelper.create() is handed to the manager.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         ChannelHelper.prepare();
         notificationManager.createNotificationChannel(ChannelHelper.create());
      }
   }

   /**
    * The title is used as given, and level is appended to a fixed prefix: "80%" becomes "Battery
    * Level : 80%". The builder is shared and the id is fixed, so each call replaces the previous
    * notification rather than adding one.
    */
   public final void showNotification(String title, String level) {
      if (AppPrefs.getFlag(context, "service")) {
         builder.setContentText("Battery Level : " + level);
         builder.setContentTitle(title);
         Notification notification = builder.build();
         // FLAG_NO_CLEAR is set on the built Notification, after build(), so the user's clear-all
         // action does not remove it.
         notification.flags |= Notification.FLAG_NO_CLEAR;
         notificationManager.notify(1, notification);
      }
   }
}
