// Stand-in for Play Billing's purchases-update receiver (not served here): hands an update from
// ProxyBillingActivity to the client's PurchasesUpdatedListener. Only the update this process's
// ProxyBillingActivity handed over is taken: a broadcast sent from elsewhere carries nothing.
package billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.PreferenceStore;

import com.google.android.gms.internal.play_billing.BillingLog;

public final class BillingBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "BillingBroadcastManager";
    private static Intent pendingUpdate;

    /** The broadcast manager this receiver belongs to (its secondary is this receiver). */
    public final PreferenceStore manager;
    public final PurchasesUpdatedListener listener;
    public boolean registered;

    public BillingBroadcastReceiver(PreferenceStore manager, PurchasesUpdatedListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    public static void send(Context context, Intent update) {
        synchronized (BillingBroadcastReceiver.class) {
            pendingUpdate = update;
        }
        context.sendBroadcast(update);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent update;
        synchronized (BillingBroadcastReceiver.class) {
            update = pendingUpdate;
            if (update == null || !update.getAction().equals(intent.getAction())) {
                BillingLog.logWarning(TAG, "Update not sent by this app's purchase flow; ignored.");
                return;
            }
            pendingUpdate = null;
        }
        Bundle extras = update.getExtras();
        BillingResult result = new BillingResult(BillingLog.getResponseCode(extras, TAG), BillingLog.getDebugMessage(extras, TAG));
        listener.onPurchasesUpdated(result, BillingCallable.readPurchases(extras));
    }
}
