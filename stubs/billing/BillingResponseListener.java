// Stand-in for Play Billing's response listeners (not served here): told the answers of the
// billing calls: the product details found, the acknowledge result, the purchases owned.
package billing;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

public interface BillingResponseListener {
    void launchPurchase(ArrayList<j2.i_2> productDetailsList);

    void onAcknowledgeResult(BillingResult billingResult);

    void onPurchasesQueried(List<Purchase> list);
}
