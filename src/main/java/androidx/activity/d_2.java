package androidx.activity;

/**
 * Kind-numbered runnable posted to a screen's ad container: 12 ExitScreen, 14
 * PairedDeviceActivity, 15 ShowBatteryLevelActivity build the banner.
 */
public final class d_2 implements Runnable {
    public final int kind;
    public final Object target;

    public d_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // SKELETON: written by the helper that owns the banner.
    }
}
