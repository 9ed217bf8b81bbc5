// Stand-in for Play Billing (not served here): which purchase to acknowledge.
package billing;

public final class AcknowledgeParams {
    public final int kind;
    public String purchaseToken;

    public AcknowledgeParams(int kind) {
        this.kind = kind;
    }
}
