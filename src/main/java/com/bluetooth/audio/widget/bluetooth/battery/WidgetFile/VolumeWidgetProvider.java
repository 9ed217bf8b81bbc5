/*
 * A volume widget built on the Bluetooth widget provider. onUpdate first runs the parent's update,
 * then lays out four buttons, each sending a broadcast with its own action string. onReceive lets
 * the parent handle the broadcast and reads the music stream and stream 6. On a matching action it
 * moves that stream one step up or down, refusing to go up from 15 or down from 1, and shows the
 * system volume UI.
 */
package com.bluetooth.audio.widget.bluetooth.battery.WidgetFile;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.widget.RemoteViews;

import com.bluetooth.audio.widget.bluetooth.battery.R;

public class VolumeWidgetProvider extends AppWidgetProvider {
    public AudioManager audioManager;
    public int mediaVolume;
    public int bluetoothVolume;

    //for pass widget click
    public static PendingIntent createActionIntent(Context context, String actionKey) {
        Intent intent = new Intent(context, VolumeWidgetProvider.class);
        intent.setAction(actionKey);
        // Every button uses request code 0, so the buttons stay separate only because their action
        // strings differ.
        return PendingIntent.getBroadcast(context, 0, intent,Build.VERSION.SDK_INT >= Build.VERSION_CODES.S?PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT :PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Runs first, so an update broadcast has already gone through onUpdate, and a device click
        // through the parent's handler, before any volume change.
        super.onReceive(context, intent);
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Android makes a new receiver for every broadcast: the bounds are checked on the streams.
        this.mediaVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        this.bluetoothVolume = this.audioManager.getStreamVolume(6);

        //if user click sound+
        if ("MediaPlusOnClick".equals(intent.getAction()) && this.mediaVolume != 15) {
            // The new level is set with the volume UI and a sound; ADJUST_SAME keeps it and only
            // shows the UI.
            this.mediaVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // For example, the music stream at 7 goes to 8; at 15 the check above skips the step
            // entirely.
            this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.mediaVolume + 1, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
        }
        //if user click sound-
        if ("MediaMinusOnClick".equals(intent.getAction()) && this.mediaVolume != 1) {
            this.mediaVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // At 2 the stream goes to 1, and later clicks do nothing, so this button never lowers
            // the stream to 0.
            this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.mediaVolume - 1, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
        }
        //if user click bluetooth volume+
        if ("BluetoothPlusOnClick".equals(intent.getAction()) && this.bluetoothVolume != 15) {
            // This is the same one-step change as for music, applied to stream 6 with the same 15
            // and 1 limits.
            this.bluetoothVolume = this.audioManager.getStreamVolume(6);
            this.audioManager.setStreamVolume(6, this.bluetoothVolume + 1, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            this.audioManager.adjustStreamVolume(6, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
        }
        //if user click bluetooth volume-
        if ("BluetoothMinusOnClick".equals(intent.getAction()) && this.bluetoothVolume != 1) {
            this.bluetoothVolume = this.audioManager.getStreamVolume(6);
            this.audioManager.setStreamVolume(6, this.bluetoothVolume - 1, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            this.audioManager.adjustStreamVolume(6, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The parent registers the receivers and pushes its device layout to these ids; the loop
        // then replaces that layout, since updateAppWidget swaps the whole view set.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.bluttoth_sound_widget);

            //when clicking on button pass pending intent
            remoteViews.setOnClickPendingIntent(R.id.btnMediaPlus, createActionIntent(context, "MediaPlusOnClick"));
            remoteViews.setOnClickPendingIntent(R.id.btnMediaMinus, createActionIntent(context, "MediaMinusOnClick"));
            remoteViews.setOnClickPendingIntent(R.id.bluetoothPlus, createActionIntent(context, "BluetoothPlusOnClick"));
            remoteViews.setOnClickPendingIntent(R.id.bluetoothMinus, createActionIntent(context, "BluetoothMinusOnClick"));
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
}
