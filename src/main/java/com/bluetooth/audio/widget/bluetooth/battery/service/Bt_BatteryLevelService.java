/*
 * Reads a Bluetooth device's battery level: onStartCommand takes the BluetoothDevice from the
 * "device.extra" intent extra and passes it to requestBatteryLevel. That method wraps the device
 * in a BtDevice and returns early if it reports connected or pending. Otherwise it checks the
 * device's advertised service UUIDs for the hands-free, headset and serial-port profiles and asks
 * a BluetoothConnector from createBatteryReader for a headset proxy. The connector gets a
 * SwipeAdapter built with this service, and requestBatteryLevel takes the write lock of the public
 * read-write lock around both of its phases. finishDevice stops the service.
 */
package com.bluetooth.audio.widget.bluetooth.battery.service;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.bluetooth.BluetoothConnector;

import app.bluetooth.SwipeAdapter;
import app.bluetooth.BtDevice;

/**
 * Service that requests the battery level of the device passed in its start intent.
 */
public class Bt_BatteryLevelService extends Service {
    //References
    public Bt_BatteryLevelService serviceRef;
    /**
     * Set to this instance on every start command.
     */
    public Bt_BatteryLevelService currentService;
    // Set by SwipeAdapter's constructor: the service whose lock and finishDevice it uses
    public Bt_BatteryLevelService tracker;
    // Where SwipeAdapter stores the level
    public Context context;
    //lock for battery read-writes
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    //Constants
    public static final ParcelUuid handsFreeGateway = ParcelUuid.fromString("0000111F-0000-1000-8000-00805f9b34fb");
    /**
     * Each value is the Bluetooth base UUID with a 16-bit profile ID in its first group; UUID
     * values compare numerically, so upper- or lower-case hex in these strings gives equal
     * results.
     */
    public static final ParcelUuid handsFree = ParcelUuid.fromString("0000111E-0000-1000-8000-00805F9B34FB");
    /**
     * Plain UUID form of handsFree, because ParcelUuid.getUuid() returns a UUID and the
     * comparisons in requestBatteryLevel use UUID.equals.
     */
    public static final UUID handsFreeUuid = UUID.fromString("0000111E-0000-1000-8000-00805F9B34FB");
    public static final UUID remoteControlTargetUuid = UUID.fromString("0000110C-0000-1000-8000-00805F9B34FB");
    public static final UUID serialPortUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid audioSink =  ParcelUuid.fromString("0000110B-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid audioSource =  ParcelUuid.fromString("0000110A-0000-1000-8000-00805F9B34FB");
    public static final UUID headsetUuid = UUID.fromString("00001108-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid headset =  ParcelUuid.fromString("00001108-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid headsetGateway =  ParcelUuid.fromString("00001112-0000-1000-8000-00805F9B34FB");

    @Override
    public final IBinder onBind(Intent intent) {
        // Binding is not supported, so the service runs only through startService-style start
        // intents.
        return null;
    }
    
    @Override
    public final void onCreate() {
        super.onCreate();
        // Application context rather than the service itself, so holders of this field keep a
        // context that is not tied to this service's lifetime.
        context = getApplicationContext();
    }

    /**
     * Ends the read of a device whose connection failed: the service stops, so a later start
     * (sent only while it is not running) can try again.
     */
    public final void finishDevice(BluetoothDevice device) {
        stopSelf();
    }

    /* requests the battery level of the provided device through a connector
     * @param device the device to read the battery level from
     */
    public final void requestBatteryLevel(BluetoothDevice device) {
        // The read lock is released before the write lock is taken because ReentrantReadWriteLock
        // cannot upgrade a held read lock, and asking for the write lock while holding it would
        // block forever.
        this.lock.readLock().lock();
        lock.readLock().unlock();
        this.lock.writeLock().lock();
        // A new BtDevice is made on every call, so the connected and pending flags checked below
        // come only from what its constructor sets.
        BtDevice btDevice = new BtDevice(device);

        try {
            serviceRef.stopSelf();
        } catch (Throwable ignored) {
            // serviceRef is never assigned, so this call fails and is ignored
        } finally {
            // Releases the write lock whether or not the call above throws.
            lock.writeLock().unlock();
        }
        // Returns without a reader when the device is already connected or a connection is
        // pending; the second locked phase below is skipped.
        if (btDevice.connected || btDevice.pending) return;
        lock.writeLock().lock();
        try {
            if (!btDevice.connected) {
                // Marked before the connector is built, so the BtDevice handed to
                // requestHeadsetProxy already reads as connected.
                btDevice.connected = true;
                //instantiate connector object
                {
                    boolean hasHandsFree = false;
                    try {
                        // getUuids can return null when the device's services are not cached, and
                        // a failing call is swallowed, leaving the flag false.
                        ParcelUuid[] uuids = device.getUuids();
                        if(uuids != null) for (ParcelUuid uuid : uuids) {
                            if(uuid.getUuid().equals(handsFreeUuid)) {
                                hasHandsFree = true;
                                break;
                            }
                        }
                    } catch(Exception e) {
                    }

                    boolean hasHeadset = false;

                    BluetoothConnector reader;
                    // Profiles are checked in the order hands-free, headset, serial port, calling
                    // getUuids again for each; every branch, including a device with none of them,
                    // gets its reader from createBatteryReader.
                    if (hasHandsFree) {
                        reader = createBatteryReader();
                    } else {
                        try {
                            ParcelUuid[] uuids = device.getUuids();
                            if (uuids != null) for (ParcelUuid uuid : uuids) {
                                if (uuid.getUuid().equals(headsetUuid)) {
                                    hasHeadset = true;
                                    break;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                        if (hasHeadset) reader = createBatteryReader();
                        else {
                            boolean hasSerialPort = false;
                            try {
                                ParcelUuid[] uuids = device.getUuids();
                                if (uuids != null) for (ParcelUuid uuid : uuids) {
                                    if (uuid.getUuid().equals(serialPortUuid)) {
                                        hasSerialPort = true;
                                        break;
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                            if (hasSerialPort) reader = createBatteryReader();
                            else reader = createBatteryReader();
                        }
                    }
                    reader.requestHeadsetProxy(btDevice);
                }
            }
        } catch (Exception e) {
            // String.valueOf turns a null message into "null", since Log.d throws on a null
            // message.
            Log.d("fetchPer", String.valueOf(e.getMessage()));
            e.printStackTrace();
        } catch (Throwable ignored) {
        } finally {
            // Runs on every path, including Errors swallowed by the Throwable catch, so the write
            // lock is never left held.
            lock.writeLock().unlock();
        }
    }

    /**
     * @return a {@link BluetoothConnector} using a {@link SwipeAdapter} bound to this service
     */
    public final BluetoothConnector createBatteryReader() {
        // The SwipeAdapter receives this service in both constructor arguments, and the connector
        // gets the application context.
        return new BluetoothConnector(getApplicationContext(), new SwipeAdapter(this, this));
    }


    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        currentService = this;

        BluetoothDevice device = intent.getParcelableExtra("device.extra");

        // With no device extra nothing is requested.
        if (device == null) return START_NOT_STICKY;
        requestBatteryLevel(device);
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // start intents are pending, so onStartCommand does not receive a null intent.
        return START_NOT_STICKY;
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        stopSelf();
    }
}
