// Stand-in for Play Billing (not served here): told of the result and purchases of a buy flow.
package billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
