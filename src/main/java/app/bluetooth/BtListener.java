/*
 * Callbacks through which the client reports progress, state codes, battery percentages and
 * closing.
 */
package app.bluetooth;

public interface BtListener {

    void onProgress(BtDevice device, int progress);

    void onStateChanged(BtDevice device, int state);

    void onBatteryLevel(BtDevice device, int percent);

    void onClosed();
}
