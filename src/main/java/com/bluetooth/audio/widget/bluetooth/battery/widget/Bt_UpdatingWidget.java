/*
 * Widget provider that, on each update, schedules an inexact repeating RTC_WAKEUP alarm
 * broadcasting action "update" to Bt_AlarmReceiver and sets the "widgetUpdate" flag in AppPrefs.
 * When the last widget is removed it clears that flag and cancels the alarm unless the "service"
 * flag is set. Both paths build the PendingIntent with request code 5, the same intent and the
 * same flags, so the cancel matches the scheduled alarm. The other callbacks only forward to the
 * superclass.
 */
package com.bluetooth.audio.widget.bluetooth.battery.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.bluetooth.audio.widget.bluetooth.battery.reciever.Bt_AlarmReceiver;

import prefs.AppPrefs;

public class Bt_UpdatingWidget extends AppWidgetProvider {
    public PendingIntent alarmIntent;

    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }


    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent addIntent = new Intent(context, Bt_AlarmReceiver.class);
        addIntent.setAction("update");

        if (alarmIntent == null) {
            // FLAG_IMMUTABLE, which is required from API 31, goes with
            // FLAG_UPDATE_CURRENT. The same request code 5 and the same intent give the same
            // PendingIntent, so repeated updates replace one alarm instead of adding more.
            alarmIntent = PendingIntent.getBroadcast(context, 5, addIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // The first alarm is due now, then every 60000 * 2 = 120000 ms, two minutes; being
        // inexact, the system may shift deliveries to batch them, and RTC_WAKEUP wakes the device
        // for each.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 60000 * 2, alarmIntent);
        // Lets other code see that a widget needs the alarm; onDisabled clears it.
        AppPrefs.setFlag(context, "widgetUpdate", true);
    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }


    @Override
    public final void onEnabled(Context context) {
        super.onEnabled(context);


    }


    @Override
    public final void onDisabled(Context context) {
        super.onDisabled(context);
        // The last widget is gone: the update alarm is cancelled unless the service switch still
        // uses it, and the switch may schedule it again.
        AppPrefs.setFlag(context, "widgetUpdate", false);
        if (!AppPrefs.getFlag(context, "service")) {
            // Same component and action as in onUpdate, so the PendingIntent lookup finds the
            // scheduled alarm; extras would not affect the match.
            Intent addIntent = new Intent(context, Bt_AlarmReceiver.class).setAction("update");
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(context, 5, addIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    @Override
    public final void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }
}
