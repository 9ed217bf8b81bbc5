package com.bluetooth.audio.widget.bluetooth.battery.dev;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.bluetooth.audio.widget.bluetooth.battery.WidgetFile.VolumeWidgetProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VolumeWidgetProviderTest.ScoAudioManager.class)
public class VolumeWidgetProviderTest {
    /** Robolectric's AudioManager keeps no Bluetooth SCO stream (6); this one does. */
    @Implements(AudioManager.class)
    public static class ScoAudioManager extends ShadowAudioManager {
        private int sco;

        @Implementation
        protected int getStreamVolume(int stream) {
            return stream == 6 ? sco : super.getStreamVolume(stream);
        }

        @Implementation
        protected void setStreamVolume(int stream, int index, int flags) {
            if (stream == 6) sco = index; else super.setStreamVolume(stream, index, flags);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private AudioManager audio;

    @Before
    public void volumes() {
        audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        audio.setStreamVolume(6, 3, 0);
    }

    private void press(String action) throws Exception {
        VolumeWidgetProvider.createActionIntent(context, action).send();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void buttonsChangeMediaAndBluetoothStreams() throws Exception {
        press("MediaPlusOnClick");
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        press("MediaMinusOnClick");
        press("MediaMinusOnClick");
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        press("BluetoothPlusOnClick");
        assertEquals(4, audio.getStreamVolume(6));
        press("BluetoothMinusOnClick");
        assertEquals(3, audio.getStreamVolume(6));
    }

    @Test
    public void boundsAreCheckedAgainstTheLastReadVolume() {
        // The check reads the field before refreshing it: 15 stops "+", 1 stops "-".
        VolumeWidgetProvider provider = new VolumeWidgetProvider();
        provider.mediaVolume = 15;
        provider.onReceive(context, new Intent("MediaPlusOnClick"));
        provider.bluetoothVolume = 1;
        provider.onReceive(context, new Intent("BluetoothMinusOnClick"));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(3, audio.getStreamVolume(6));
        // A fresh field (0) lets "-" through.
        provider.onReceive(context, new Intent("MediaMinusOnClick"));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
