package devices;

/** Marks the screen that owns a device list whose rows select one device. */
public interface DeviceSelectionListener {
}
