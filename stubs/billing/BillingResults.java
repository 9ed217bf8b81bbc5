// Stand-in for Play Billing (not served here): the fixed results the client answers with when
// it cannot or need not ask the Play Store's billing service.
package billing;

public final class BillingResults {
    public static final BillingResult ok = new BillingResult(0, "");
    public static final BillingResult serviceTimeout = new BillingResult(-3, "Timeout communicating with service.");
    public static final BillingResult serviceDisconnected = new BillingResult(-1, "Service connection is disconnected.");
    public static final BillingResult alreadyConnecting = new BillingResult(5, "Client is already in the process of connecting to billing service.");
    public static final BillingResult billingUnavailable = new BillingResult(3, "Billing service unavailable on device.");
    public static final BillingResult invalidProductType = new BillingResult(5, "Invalid product type.");
    public static final BillingResult invalidPurchaseToken = new BillingResult(5, "Invalid purchase token.");
    public static final BillingResult error = new BillingResult(6, "An internal error occurred.");
    public static final BillingResult featureNotSupported = new BillingResult(-2, "Client does not support the feature.");
    public static final BillingResult subscriptionsNotSupported = new BillingResult(-2, "Client does not support subscriptions.");
    public static final BillingResult extraParamsNotSupported = new BillingResult(-2, "Client does not support extra params.");
    public static final BillingResult multiItemNotSupported = new BillingResult(-2, "Client does not support multi-item purchases.");
    public static final BillingResult productDetailsNotSupported = new BillingResult(-2, "Client does not support ProductDetails.");
    public static final BillingResult offerTokenNotSupported = new BillingResult(-2, "Client does not support offer_id_token.");
}
