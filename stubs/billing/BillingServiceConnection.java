// Stand-in for Play Billing's service connection (not served here): connects the client when
// the bound service answers billing calls (a BillingService); any other binder (such as a real
// Play Store, whose protocol this stand-in does not speak) leaves billing unavailable.
package billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.android.gms.internal.play_billing.BillingLog;

import common.BillingUtils;

public final class BillingServiceConnection implements ServiceConnection {
    public final BillingClient client;
    /** What the caller set the connection up for; the result is read through client.isReady(). */
    public final Object setupListener;

    public BillingServiceConnection(BillingClient client, Object setupListener) {
        this.client = client;
        this.setupListener = setupListener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (binder instanceof BillingService) {
            client.service = (BillingService) binder;
            // All feature flags turn true without asking the service, unlike Play Billing, which
            // checks each feature's support with the service.
            client.acknowledgeSupported = client.i = client.k = client.m = client.n = client.o = client.p = true;
            client.connectionState = 2;
            BillingLog.logInfo("BillingClient", "Billing service connected.");
        } else {
            BillingLog.logWarning("BillingClient", "The bound service does not answer billing calls.");
            client.connectionState = 0;
            client.context.unbindService(this);
            client.logger.logFailure(BillingUtils.createLogEntry(42, 6, BillingResults.billingUnavailable));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        BillingLog.logWarning("BillingClient", "Billing service disconnected.");
        client.service = null;
        client.connectionState = 0;
    }
}
