/*
 * Plays the gateway side of a hands-free AT-command exchange with a headset and reads the battery
 * level it reports. connect closes any earlier session, records the device and starts a
 * DispatchRunnable on a new thread. handleResponse answers each line passed to it through
 * sendCommand and reports progress steps to the listener. When a battery report arrives, it closes
 * the session and passes on the converted percentage. The closed flag, socket and output stream
 * are shared across these paths, and disconnect releases them and tells the listener how the
 * session ended.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.SystemClock;
import android.util.Log;

import androidx.appcompat.widget.TimeoutRunnable;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import tasks.DispatchRunnable;

public final class BtClient {
    public BufferedReader reader;
    public BluetoothSocket socket = null;
    public OutputStream output = null;
    public BluetoothAdapter adapter = null;
    public InputStream input = null;
    public Thread thread = null;
    public BtDevice device;
    // True while no session is open; commands are only written when false.
    public boolean closed = true;
    public final BtListener listener;
    public static boolean connected;
    public final TimeoutRunnable handler = new TimeoutRunnable(this, this);

    public BtClient(BtListener listener) {
        this.listener = listener;
    }

    public final void sendCommand(String command) {
        try {
            // Nothing is written unless a session is open, the socket reports connected and the
            // output stream exists; otherwise the command is dropped without notice.
            if (!closed && this.socket.isConnected() && output != null) {
                // Each command is framed by CRLF on both sides and sent as ASCII bytes.
                String line = "\r\n" + command + "\r\n";
                output.write(line.getBytes("US-ASCII"));
                output.flush();
                // Waits 10 ms after every write, so paired replies such as a result followed by OK
                // leave the socket at least that far apart.
                SystemClock.sleep(10);
            }
        } catch (Throwable ex) {
            // Any failure, including a null socket, ends the session with a plain close, which
            // reports onClosed.
            closed = true;
            disconnect(0);
        }
    }

    // A non-zero code is reported as a state change; zero reports a plain close.
    public final synchronized void disconnect(int code) {
        try {
            // Set first so that later sendCommand calls stop writing while teardown runs.
            closed = true;
            if (output != null) {
                output.flush();
                output.close();
                output = null;
            }
            if (input != null) {
                input.close();
                input.close();
                input = null;
            }

            if (this.thread != null) {
                try {
                    thread.interrupt();
                    thread = null;
                } catch (Throwable ignored) {
                }
            }
            if (this.socket != null) {
                try {
                    if (this.input != null) {
                        input.close();
                    }
                    this.socket.close();
                } catch (Throwable ignored) {
                }
            }
            if (code != 0) {
                listener.onStateChanged(device, code);
            } else {
                // Only this plain-close path clears the socket field; with a non-zero code it
                // keeps pointing at the closed socket. When no socket was ever opened, the close
                // here fails, is ignored, and onClosed is still reported.
                try {
                    if (this.input != null) {
                        input.close();
                    }
                    this.socket.close();
                    this.socket = null;
                } catch (Throwable ignored) {
                }
                listener.onClosed();
            }
        } catch (Exception ex) {
            // A failure while flushing or closing the streams skips every later step, including
            // the listener callback.
            ex.printStackTrace();
        }
    }

    // Answers the headset's AT commands and reports the battery level it sends.
    public final void handleResponse(String response) {
        Log.d("ststsr",response);
        // Empty lines get no reply. The checks run in order and the first substring found decides
        // the reply, and any unmatched line still gets OK.
        if (!response.equals("")) {
            Log.d("THINBTCLIENT", "< " + response);
            // Replies with a supported-feature value of zero.
            if (response.contains("BRSF")) {
                sendCommand("+BRSF:" + 0);
                sendCommand(("OK"));
                listener.onProgress(device, 50);
            } else if (response.contains("ERROR")) {
                // Reset and OK go out before the close, because sendCommand writes nothing once
                // closed is set; progress -1 then reports the failure.
                sendCommand(("AT+RESET"));
                sendCommand(("OK"));
                disconnect(0);
                listener.onProgress(device, -1);
            } else if (response.contains("CIND=?")) {
                sendCommand(("+CIND:(\"service\",(0-1)),(\"callheld\",(0-2)),(\"call\",(0-1)),(\"callsetup\",(0-3)),(\"battchg\",(0-5)),(\"signal\",(0-5)),(\"roam\",(0-1))"));
                sendCommand(("OK"));
            } else if (response.contains("CIND?")) {
                sendCommand(("+CIND:0,0,0,0,0,0,0"));
                sendCommand(("OK"));
            } else if (response.contains("CMER")) {
                sendCommand(("OK"));
            } else if (response.contains("CHLD=?")) {
                sendCommand(("+CHLD:0"));
                sendCommand(("OK"));
            } else if (response.contains("AT+APLSIRI?")) {
                sendCommand(("+APLSIRI:0"));
                sendCommand(("OK"));
            } else if (response.contains("BTRH=?")) {
                sendCommand(("OK"));
            } else if (response.contains("BTRH?")) {
                listener.onProgress(device, 60);
                sendCommand(("OK"));
                listener.onProgress(device, 70);
            } else if (response.contains("CLCC")) {
                sendCommand(("OK"));
            } else if (response.contains("CLIP")) {
                listener.onProgress(device, 60);
                sendCommand(("OK"));
                listener.onProgress(device, 70);
            } else if (response.contains("BIA")) {
                sendCommand(("+BIA:0,0,0,0,0"));
                sendCommand(("OK"));
                sendCommand(("OK"));
            } else if (response.contains("XAPL")) {
                // Answers with a fixed identification string and version.
                sendCommand(("+XAPL=iPhone,7"));
                sendCommand(("OK"));
            } else if (response.contains("XEVENT")) {
                sendCommand(("OK"));
            } else if (response.contains("VGS")) {
                sendCommand(("OK"));
            } else if (response.contains("VGM")) {
                sendCommand(("OK"));
            } else if (response.contains("NREC=")) {
                sendCommand(("+NREC:0"));
                sendCommand(("OK"));
            } else if (response.contains("CSRSF")) {
                // Echoes the headset's own feature value back, then asks for its battery level
                // with +CSRBATT?.
                String features = fieldValue(response);
                if (features != null) {
                    sendCommand("+CSRSF:" + features);
                }
                sendCommand(("+CSRBATT?"));
                sendCommand(("OK"));
            } else if (response.contains("CSRBATT")) {
                listener.onProgress(this.device, 90);
                sendCommand(("OK"));
                // The session is closed before the level is parsed, so the listener receives
                // onClosed before onBatteryLevel.
                disconnect(0);
                String level = fieldValue(response);
                if (level != null) {
                    try {
                        // Maps a level of 0 to 9 onto 10 to 100 percent. For example, =4 gives (4
                        // + 1) * 10 = 50. Text that is not a plain integer, such as one with a
                        // trailing space, is dropped without a report.
                        int percent = (Integer.valueOf(level) + 1) * 10;
                        listener.onBatteryLevel(this.device, percent);
                    } catch (NumberFormatException ignored) {
                    }
                }
            } else if (response.contains("IPHONEACCEV")) {
                listener.onProgress(this.device, 90);
                sendCommand(("OK"));
                // Keeps the session open for one second after the OK before closing it.
                SystemClock.sleep(1000);
                disconnect(0);
                // Count followed by key/value pairs; key 1 carries the battery level.
                String fields = fieldValue(response);
                if (fields != null) {
                    // For =2,1,7,2,0 the count is 2, followed by the pairs 1,7 and 2,0. Key 1
                    // gives (7 + 1) * 10 = 80, and key 2 is skipped.
                    String[] result = fields.split(",");
                    try {
                        int length = Integer.parseInt(result[0]);
                        for (int i = 0; i < length; i++) {
                            int keyIndex = i * 2;
                            // Stops when a pair's value would lie past the end of the array, so a
                            // list shorter than its count ends the loop early.
                            if (keyIndex + 2 >= result.length) {
                                break;
                            }
                            if (result[keyIndex + 1].equalsIgnoreCase("1")) {
                                int value = (Integer.valueOf(result[keyIndex + 2]) + 1) * 10;
                                listener.onBatteryLevel(this.device, value);
                            }
                        }
                    } catch (NumberFormatException ignored) {
                    }
                }
            } else {
                sendCommand(("OK"));
            }
        }
    }

    // Returns the text after the first '=' of an AT line, or null when there is none.
    private static String fieldValue(String response) {
        // Because the split is on every '=', only the text up to a second '=' is returned. A line
        // ending in '=' yields null, since trailing empty parts are dropped.
        String[] parts = response.split("=");
        return parts.length > 1 ? parts[1] : null;
    }

    public final synchronized void connect(BtDevice device, UUID uuid) {
        // Closing first reports onClosed even when no session was open, and it happens before the
        // new device is recorded.
        disconnect(0);
        this.device = device;
        try {
            new Thread(new DispatchRunnable(this, device, uuid, 8)).start();
        } catch (Throwable ignored) {
            disconnect(9);
        }
    }
}
