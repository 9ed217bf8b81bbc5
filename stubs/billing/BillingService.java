// Stand-in for Play Billing (not served here): what the client asks of the Play Store's billing
// service once bound to it. No Play Store on the device (or one that does not speak this
// interface) means no service, and the client answers "billing unavailable". Every answer is a
// Bundle carrying RESPONSE_CODE (and DEBUG_MESSAGE when not OK).
package billing;

import android.os.Bundle;

import java.util.ArrayList;

public interface BillingService {
    /** DETAILS_LIST: one JSON string per product found. */
    Bundle getProductDetails(String productType, ArrayList<String> productIds);

    /**
     * BUY_INTENT: the PendingIntent of the Play Store's purchase screen. apiVersion: which
     * buy-intent call (3 plain; 6 and up with extraParams).
     */
    Bundle getBuyIntent(int apiVersion, String productId, String productType, Bundle extraParams);

    /** INAPP_PURCHASE_DATA_LIST: the purchases owned, one JSON string each. */
    Bundle getPurchases(String productType);

    Bundle acknowledgePurchase(String purchaseToken);
}
