/*
 * Robolectric tests of the headset battery flow: the service started with a headset extra opens an
 * RFCOMM session, answers the headset's AT lines and broadcasts the level, and
 * BtClient.handleResponse is checked line by line through respond, whose listener records events
 * as strings. Robolectric's shadow socket supplies scripted input and captures written replies.
 */
package app.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.bluetooth.audio.widget.bluetooth.battery.reciever.Bt_AlarmReceiver;
import com.bluetooth.audio.widget.bluetooth.battery.service.Bt_BatteryLevelService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BatteryLevelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * events and written are shared by respond calls, which reset both first.
     */
    private final List<String> events = new ArrayList<>();
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private BluetoothAdapter adapter;
    private BluetoothDevice headset;

    @Before
    public void setUp() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        // The headset proxy is a shadow instance, so the service's proxy request is answered
        // without hardware.
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, Shadow.newInstanceOf(BluetoothHeadset.class));
        headset = adapter.getRemoteDevice("00:11:22:33:44:55");
    }

    @Test
    public void startReadsTheHeadsetsLevelAndBroadcastsIt() throws Exception {
        BluetoothSocket socket = headset.createRfcommSocketToServiceRecord(Bt_BatteryLevelService.handsFreeUuid);
        // Two lines, each ended by a bare \r: a feature query and a battery report whose key 1
        // carries value 5, asserted below as 60.
        shadowOf(socket).getInputStreamFeeder().write("AT+BRSF=0\rAT+IPHONEACCEV=2,1,5,2,0\r".getBytes("US-ASCII"));
        final List<Integer> levels = new ArrayList<>();
        // Records the level extra of every battery broadcast; a progress-only one adds -1.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                levels.add(intent.getIntExtra("level", -1));
            }
        }, new IntentFilter("com.battery.Level"), Context.RECEIVER_NOT_EXPORTED);

        Robolectric.buildService(Bt_BatteryLevelService.class, new Intent().putExtra("device.extra", headset)).create().startCommand(0, 1);
        // Polls up to 250 × 20 ms, five seconds, idling the main looper each round so broadcasts
        // posted from the connecting thread are delivered, and stops as soon as 60 appears.
        for (int i = 0; i < 250 && !levels.contains(60); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(levels.contains(60));
        // Bt_AlarmReceiver gets the progress reports as progress, and the level alone as a level.
        List<String> toAlarmReceiver = new ArrayList<>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (sent.getComponent() != null && sent.getComponent().getClassName().equals(Bt_AlarmReceiver.class.getName())) {
                toAlarmReceiver.add(sent.getIntExtra("btMessage", 0) + (sent.hasExtra("level") ? " level " + sent.getIntExtra("level", 0) : " progress " + sent.getIntExtra("progress", 0)));
            }
        }
        // Broadcasts are kept in send order, so progress 90 from the battery line precedes its
        // level, as respond shows for one line.
        assertEquals("[7577 progress 50, 7577 progress 90, 7576 level 60]", toAlarmReceiver.toString());
        // The level is also stored under levelBT in the default preferences.
        assertEquals(60, PreferenceManager.getDefaultSharedPreferences(app).getInt("levelBT", 0));
        String replies = new String(shadowOf(socket).getOutputStreamSink().readAllBytes(), "US-ASCII");
        // Each reply is framed by \r\n: the feature query gets +BRSF:0 then OK, the battery line a
        // plain OK.
        assertEquals("\r\n+BRSF:0\r\n\r\nOK\r\n\r\nOK\r\n", replies);
    }

    @Test
    public void startWithoutDeviceDoesNothing() {
        Robolectric.buildService(Bt_BatteryLevelService.class, new Intent()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The headset proxy was never asked for (a read releases it).
        assertTrue(shadowOf(adapter).hasActiveProfileProxy(BluetoothProfile.HEADSET));
        // Nothing was broadcast either.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void levelComesFromIphoneAccevKeyOneAndCsrBatt() {
        // Key 2 is skipped, key 1 carries the level; a pair cut short ends the list.
        assertEquals("[progress 90, closed, level 40]", respond("AT+IPHONEACCEV=2,2,0,1,3"));
        // The three lines fit (v + 1) × 10 for the reported value v: 3 gives 40, 5 gives 60, and 4
        // below gives 50.
        assertEquals("[progress 90, closed, level 60]", respond("AT+IPHONEACCEV=2,1,5,2"));
        assertEquals("[progress 90, closed, level 50]", respond("AT+CSRBATT=4"));
        // written is reset in each respond, so this is only the OK answering the last line.
        assertEquals("\r\nOK\r\n", written.toString());
    }

    @Test
    public void errorEndsTheSessionAndOtherCommandsGetOk() {
        // An unknown command is acknowledged with OK and reports nothing to the listener.
        assertEquals("[]", respond("AT+VTS=1"));
        assertEquals("\r\nOK\r\n", written.toString());
        // ERROR closes first, then reports progress -1, and the headset is sent AT+RESET before
        // the OK.
        assertEquals("[closed, progress -1]", respond("ERROR"));
        assertEquals("\r\nAT+RESET\r\n\r\nOK\r\n", written.toString());
    }

    // One line answered by a client whose session is open on a connected socket.
    private String respond(String line) {
        events.clear();
        written.reset();
        BtClient client = new BtClient(new BtListener() {
            public void onProgress(BtDevice device, int progress) { events.add("progress " + progress); }
            public void onStateChanged(BtDevice device, int state) { events.add("state " + state); }
            public void onBatteryLevel(BtDevice device, int percent) { events.add("level " + percent); }
            public void onClosed() { events.add("closed"); }
        });
        try {
            // A shadow socket needs no real device, and connect marks it connected for the client.
            client.socket = Shadow.newInstanceOf(BluetoothSocket.class);
            client.socket.connect();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Replies go to written instead of a socket stream.
        client.output = written;
        client.device = new BtDevice(headset);
        // Opens the session as DispatchRunnable does after connecting, so handleResponse may write
        // replies.
        client.closed = false;
        client.handleResponse(line);
        return events.toString();
    }
}
