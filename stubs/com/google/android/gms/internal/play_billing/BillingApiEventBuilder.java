// Stand-in for Play Billing's internal event log entry builder (not served here).
package com.google.android.gms.internal.play_billing;

public final class BillingApiEventBuilder {
    int eventType;
    int failureReason;
    int responseCode;
    String debugMessage;

    public BillingApiEventBuilder setEventType(int eventType) {
        this.eventType = eventType;
        return this;
    }

    public BillingApiEventBuilder setFailureReason(int failureReason) {
        this.failureReason = failureReason;
        return this;
    }

    public BillingApiEventBuilder setResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
        return this;
    }

    public BillingApiEvent build() {
        return new BillingApiEvent(this);
    }
}
