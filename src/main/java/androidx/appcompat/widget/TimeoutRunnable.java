/*
 * Runs a fallback chosen by kind, with first as the BillingClient and second as the waiting
 * BillingResponseListener. Each billing case logs a failure entry carrying
 * BillingResults.serviceTimeout through the client's logger. It then completes the listener with
 * an empty or timed-out result, so the caller still gets an answer. Kinds other than 11, 12 and 13
 * do nothing.
 */
package androidx.appcompat.widget;

import com.google.android.gms.internal.play_billing.ImmutableItemList;

import java.util.ArrayList;

import billing.BillingClient;
import billing.BillingResponseListener;
import billing.BillingResults;
import common.BillingUtils;

/**
 * Kind-numbered runnable: 11, 12 and 13 are the billing calls' timeouts; BtClient builds one as
 * its handler.
 */
public final class TimeoutRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Kind 0 matches no case, so a runnable built this way does nothing when run.
     */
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
        switch (kind) {
            case 11: {
                // The product details query timed out: nothing to buy
                BillingClient billingClient = (BillingClient) first;
                // The three cases build their entries alike and differ only in the middle number
                // passed to createLogEntry: 7 here, 3 for the acknowledge and 9 for the owned
                // purchases query.
                billingClient.logger.logFailure(BillingUtils.createLogEntry(24, 7, BillingResults.serviceTimeout));
                ((BillingResponseListener) second).launchPurchase(new ArrayList<>());
                break;
            }
            case 12: {
                // The acknowledge timed out
                BillingClient billingClient = (BillingClient) first;
                billingClient.logger.logFailure(BillingUtils.createLogEntry(24, 3, BillingResults.serviceTimeout));
                ((BillingResponseListener) second).onAcknowledgeResult(BillingResults.serviceTimeout);
                break;
            }
            case 13: {
                // The owned purchases query timed out: none owned
                BillingClient billingClient = (BillingClient) first;
                billingClient.logger.logFailure(BillingUtils.createLogEntry(24, 9, BillingResults.serviceTimeout));
                ((BillingResponseListener) second).onPurchasesQueried(ImmutableItemList.empty());
                break;
            }
            // Any other kind lands here and is ignored, including the 0 given by the two-argument
            // constructor.
            default:
                break;
        }
    }
}
