// Stand-in for Play Billing's BillingClient (not served here). The caller binds it to the Play
// Store's billing service (StartActivity runs the bind itself); with no such service on the
// device it stays disconnected and every call takes the caller's "billing unavailable" path.
package billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.PreferenceStore;

import com.google.android.gms.internal.play_billing.BillingLog;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class BillingClient {
    public final Context context;
    public final PurchasesUpdatedListener listener;
    /** Logs billing events and failures (PreferenceStore kind 13). */
    public final PreferenceStore logger;
    /** primary: the context, secondary: the BillingBroadcastReceiver (PreferenceStore kind 12). */
    public final PreferenceStore broadcastManager;
    public final String libraryVersion = "stand-in";
    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int connectionState;
    public BillingServiceConnection serviceConnection;
    /** The bound Play Store billing service; null until connected. */
    public BillingService service;
    /** The main thread's handler: results go back to the caller through it. */
    public final Handler c = new Handler(Looper.getMainLooper());
    /**
     * What the bound service supports, all set once connected: acknowledging, subscriptions (i),
     * extra params in the buy intent (k), offer tokens (m), the product's package name (n),
     * multi-item purchases (o), product details (p).
     */
    public boolean acknowledgeSupported, i, k, m, n, o, p;
    /** Pending purchases enabled (l); alternative billing off (s). */
    public boolean l = true, s;
    private ExecutorService executor;

    public BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.listener = listener;
        this.logger = new PreferenceStore(13, "BillingLogger");
        this.broadcastManager = new PreferenceStore(12, this.context);
        this.broadcastManager.secondary = new BillingBroadcastReceiver(broadcastManager, listener);
    }

    public boolean isReady() {
        return connectionState == 2 && service != null && serviceConnection != null;
    }

    /**
     * Runs the call off the main thread; when it is not done after the timeout it is cancelled
     * and onTimeout runs on the handler. Null when the call could not be started.
     */
    public Future executeAsync(Callable callable, long timeoutMillis, Runnable onTimeout, Handler handler) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(4, runnable -> {
                Thread thread = new Thread(runnable, "PlayBillingLibrary");
                thread.setDaemon(true);
                return thread;
            });
        }
        try {
            Future future = executor.submit(callable);
            handler.postDelayed(() -> {
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                    BillingLog.logWarning("BillingClient", "Async task is taking too long, cancel it!");
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                }
            }, (long) (timeoutMillis * 0.95));
            return future;
        } catch (Exception e) {
            BillingLog.logWarning("BillingClient", "Async task throws exception!", e);
            return null;
        }
    }

    /** The calling thread's handler, or the main one when the thread has no looper. */
    public Handler getHandler() {
        return Looper.myLooper() == null ? c : new Handler(Looper.myLooper());
    }

    /** Why a call could not be started: not connected, or an internal error. */
    public BillingResult getConnectionResult() {
        return connectionState == 0 || connectionState == 3 ? BillingResults.serviceDisconnected : BillingResults.error;
    }

    /** Tells the listener the buy flow ended with this result and no purchases. */
    public void c(BillingResult result) {
        c.post(() -> listener.onPurchasesUpdated(result, null));
    }
}
