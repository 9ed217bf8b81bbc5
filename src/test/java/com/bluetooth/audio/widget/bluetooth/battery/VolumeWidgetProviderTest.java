/*
 * Tests the volume widget's four buttons by sending the intent that
 * VolumeWidgetProvider.createActionIntent builds for each action. After each press the media and
 * Bluetooth SCO stream volumes are read back. ScoAudioManager is the AudioManager shadow for the
 * whole class and keeps stream 6 in its own field. Each test starts at media 5 and SCO 3 and
 * checks that a press moves a stream by one, stopping at 1 and 15.
 */
package com.bluetooth.audio.widget.bluetooth.battery;

import static org.junit.Assert.assertEquals;

import android.content.Context;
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
        /**
         * Stream 6's volume; it starts at 0 and setUp sets it to 3 before each test.
         */
        private int sco;

        @Implementation
        protected int getStreamVolume(int stream) {
            // Every other stream falls through to Robolectric's own volume bookkeeping.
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
    public void setUp() {
        audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Start values well inside the range, so the first presses can move both ways.
        volumes(5, 3);
    }

    private void press(String action) throws Exception {
        // Sends the intent a widget button would fire, then idles so the provider has handled it
        // before any volume is read.
        VolumeWidgetProvider.createActionIntent(context, action).send();
        ShadowLooper.idleMainLooper();
    }

    private void volumes(int media, int bluetooth) {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, media, 0);
        audio.setStreamVolume(6, bluetooth, 0);
    }

    @Test
    public void buttonsMoveTheStreamsByOneWithinOneToFifteen() throws Exception {
        press("MediaPlusOnClick");
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Two presses from 6 land on 4, so each press moves exactly one step.
        press("MediaMinusOnClick");
        press("MediaMinusOnClick");
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        press("BluetoothPlusOnClick");
        assertEquals(4, audio.getStreamVolume(6));
        press("BluetoothMinusOnClick");
        assertEquals(3, audio.getStreamVolume(6));

        // At the bounds: media at 1 does not drop to 0, and SCO at 15 does not climb to 16.
        volumes(1, 15);
        press("MediaMinusOnClick");
        press("BluetoothPlusOnClick");
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(15, audio.getStreamVolume(6));

        // The opposite bounds: media stays at 15 and SCO stays at 1.
        volumes(15, 1);
        press("MediaPlusOnClick");
        press("BluetoothMinusOnClick");
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(1, audio.getStreamVolume(6));
    }
}
