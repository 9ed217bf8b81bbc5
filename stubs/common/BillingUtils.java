// Stand-in for Play Billing's internal log-entry helper (not served here).
package common;

import com.google.android.gms.internal.play_billing.BillingApiEvent;

import billing.BillingResult;

public final class BillingUtils {

    /** The entry for a billing call (operation) that failed for the reason with the result. */
    public static BillingApiEvent createLogEntry(int failureReason, int operation, BillingResult result) {
        return BillingApiEvent.newBuilder()
                .setEventType(operation)
                .setFailureReason(failureReason)
                .setResult(result.responseCode, result.debugMessage)
                .build();
    }
}
