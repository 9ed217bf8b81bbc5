package androidx.appcompat.widget;

/**
 * Kind-numbered runnable: 11, 12 and 13 are the billing calls' timeouts; BtClient builds one as
 * its handler.
 */
public final class TimeoutRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public TimeoutRunnable(Object first, Object second) {
        this(first, second, 0);
    }

    public TimeoutRunnable(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // SKELETON: the billing kinds are written by the helper that owns billing.
    }
}
