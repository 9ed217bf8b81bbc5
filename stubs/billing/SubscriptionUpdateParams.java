// Stand-in for Play Billing (not served here): the subscription-replacement part of the buy
// flow's parameters: d/e the replacement (proration) modes, f the old purchase token, g the
// original external transaction id.
package billing;

public final class SubscriptionUpdateParams {
    public int d;
    public int e;
    public String f;
    public String g;
}
