// Stand-in for Play Billing (not served here): the result of a billing call, a response code
// (0 OK, 1 user cancelled, 7 item already owned, ...) and a debug message.
package billing;

public final class BillingResult {
    public int responseCode;
    public String debugMessage = "";

    public BillingResult() {
    }

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    @Override
    public String toString() {
        return "Response Code: " + responseCode + ", Debug Message: " + debugMessage;
    }
}
