/*
 * Runs on its own thread and fills BtClient's shared connection state in order: thread, socket,
 * streams and reader, and only then clears closed, so sendCommand never sees an open session
 * without streams. The read loop then feeds handleResponse line by line until the client closes or
 * the stream ends.
 */
package tasks;

import android.bluetooth.BluetoothSocket;

import app.bluetooth.BtClient;
import app.bluetooth.BtDevice;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;

/**
 * BtClient's connect thread (kind 8): opens the RFCOMM socket to the device, keeps the socket and
 * its streams on the client, and hands each line the headset sends to handleResponse until the
 * session ends. Failures close the session through disconnect: 3 when no socket could be made, 4
 * when the connection failed, 5 when it was lost while open.
 */
public final class DispatchRunnable implements Runnable {
    public final BtClient client;
    public final BtDevice device;
    public final UUID uuid;
    public final int kind;

    public DispatchRunnable(BtClient client, BtDevice device, UUID uuid, int kind) {
        this.client = client;
        this.device = device;
        this.uuid = uuid;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Recorded before anything can fail, so the client has the thread even when connecting
        // aborts.
        client.thread = Thread.currentThread();
        BufferedReader reader;
        try {
            client.socket = device.device.createRfcommSocketToServiceRecord(uuid);
        } catch (Throwable ex) {
            client.disconnect(3);
            return;
        }
        try {
            BluetoothSocket socket = client.socket;
            // connect blocks until the link is up or throws.
            socket.connect();
            client.input = socket.getInputStream();
            client.output = socket.getOutputStream();
            // readLine ends a line at \r, \n or \r\n, so headset commands ending in a bare \r
            // arrive as separate lines.
            reader = new BufferedReader(new InputStreamReader(client.input, "US-ASCII"));
            client.reader = reader;
            // The session is open: sendCommand writes from here on.
            client.closed = false;
        } catch (Throwable ex) {
            client.disconnect(4);
            return;
        }
        try {
            String line;
            // Stops once handleResponse has closed the session.
            while (!client.closed && (line = reader.readLine()) != null) {
                client.handleResponse(line);
            }
        } catch (IOException ignored) {
        }
        // Only a session ended by the stream, not one handleResponse already closed, reports
        // disconnect(5).
        if (!client.closed) {
            client.disconnect(5);
        }
    }
}
