package com.bluetooth.audio.widget.bluetooth.battery.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import compat.NotificationBuilder;
import compat.TextStyle;

import com.bluetooth.audio.widget.bluetooth.battery.MainActivity;
import com.bluetooth.audio.widget.bluetooth.battery.R;

import prefs.AppPrefs;

import channels.ChannelHelper;

import text.StringUtils;

/**
 * Wraps one builder on the "channel_name_battery" channel. Every showNotification call edits and
 * rebuilds that same builder, so title and text carry over between calls until overwritten.
 */
public class Bt_MyNotification extends Notification {

   public final NotificationBuilder builder;
   public final Context context;
   public final NotificationManager notificationManager;
   public Bt_MyNotification(Context context) {
      this.context = context;
      Intent intent = new Intent(context, MainActivity.class)
              .putExtra("optimize", "yes");
      // Tapping opens MainActivity in a new task, replacing any activities already in it.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      NotificationBuilder notificationBuilder = new NotificationBuilder(context, "channel_name_battery");

      notificationBuilder.setSmallIcon(R.drawable.round_logo);
      notificationBuilder.setContentTitle(context.getResources().getString(R.string.app_name3));
      notificationBuilder.setContentText("No device connected");
      notificationBuilder.setStyle(new TextStyle());
      notificationBuilder.setAutoCancel(true);
      notificationBuilder.setPriority(PRIORITY_HIGH);
      // FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT on API 31+, FLAG_UPDATE_CURRENT before
      notificationBuilder.setContentIntent(PendingIntent.getActivity(context, 0, intent, Build.VERSION.SDK_INT >= 31 ? 67108864 | 134217728 : 134217728));
      notificationBuilder.setOnlyAlertOnce(true);
      builder = notificationBuilder;

      notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      // Notification channels exist only from API 26, so the channel is created only there.
      if (Build.VERSION.SDK_INT >= 26) {
         ChannelHelper.prepare();
         notificationManager.createNotificationChannel(ChannelHelper.create());
      }
   }

   public final void showNotification(String title, String str) {
      // Posts nothing unless AppPrefs reports "service" as running.
      if (AppPrefs.getFlag(context, "service")) {
         String str2 = StringUtils.concat("Battery Level : ", str);
         NotificationBuilder builder = this.builder;
         builder.setContentText(str2);
         builder.setContentTitle(title);
         Notification notification = builder.build();
         // FLAG_NO_CLEAR is set on the built object, so clear-all leaves it in place.
         notification.flags |= Notification.FLAG_NO_CLEAR;
         // The fixed id 1 makes each call replace the previous notification instead of adding
         // another.
         notificationManager.notify(1, notification);
      }
   }
}
