// Stand-in for Play Billing's internal event log entry (not served here): which call (event
// type), why it failed and with what result.
package com.google.android.gms.internal.play_billing;

public final class BillingApiEvent {
    public final int eventType;
    public final int failureReason;
    public final int responseCode;
    public final String debugMessage;

    BillingApiEvent(BillingApiEventBuilder builder) {
        this.eventType = builder.eventType;
        this.failureReason = builder.failureReason;
        this.responseCode = builder.responseCode;
        this.debugMessage = builder.debugMessage;
    }

    public static BillingApiEventBuilder newBuilder() {
        return new BillingApiEventBuilder();
    }

    @Override
    public String toString() {
        return "event " + eventType + ", reason " + failureReason + ", response " + responseCode
                + (debugMessage == null || debugMessage.isEmpty() ? "" : " (" + debugMessage + ")");
    }
}
