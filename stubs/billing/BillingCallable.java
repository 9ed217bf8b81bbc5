// Stand-in for Play Billing's calls to the bound billing service (not served here), run off the
// main thread by BillingClient.executeAsync. Kind 0: product details, then
// launchPurchase; 1: acknowledge, then onAcknowledgeResult; 2: the buy intent (returned);
// 3: the owned purchases, then onPurchasesQueried (on the BillingResponseListener).
package billing;

import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.BillingLog;
import com.google.android.gms.internal.play_billing.ImmutableItemList;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import common.BillingUtils;

public final class BillingCallable implements Callable<Object> {
    private static final String TAG = "BillingClient";
    public final BillingClient client;
    public final Object first;
    public final Object second;
    public final int kind;

    public BillingCallable(BillingClient client, Object first, Object second, int kind) {
        this.client = client;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public Object call() {
        BillingService service = client.service;
        switch (kind) {
            case 0: {
                BillingResponseListener launcher = (BillingResponseListener) second;
                ArrayList<String> productIds = new ArrayList<>();
                String productType = "inapp";
                for (Object item : ((j2.k_2) first).a) {
                    productIds.add(((j2.l_2) item).a);
                    productType = ((j2.l_2) item).b;
                }
                String type = productType;
                Bundle answer = ask(() -> service.getProductDetails(type, productIds));
                BillingResult result = resultOf(answer);
                ArrayList<j2.i_2> details = new ArrayList<>();
                if (result.responseCode != 0) {
                    client.logger.logFailure(BillingUtils.createLogEntry(23, 7, result));
                } else if (answer.getStringArrayList("DETAILS_LIST") != null) {
                    for (String json : answer.getStringArrayList("DETAILS_LIST")) {
                        try {
                            details.add(new j2.i_2(json));
                        } catch (JSONException e) {
                            BillingLog.logWarning(TAG, "Got a JSON exception trying to decode ProductDetails.", e);
                        }
                    }
                }
                post(() -> launcher.launchPurchase(details));
                return null;
            }
            case 1: {
                BillingResponseListener launcher = (BillingResponseListener) second;
                BillingResult result = resultOf(ask(() -> service.acknowledgePurchase(((AcknowledgeParams) first).purchaseToken)));
                if (result.responseCode != 0) {
                    client.logger.logFailure(BillingUtils.createLogEntry(23, 3, result));
                }
                post(() -> launcher.onAcknowledgeResult(result));
                return null;
            }
            case 2:
                return ask(() -> service.getBuyIntent(3, (String) first, (String) second, null));
            default: {
                BillingResponseListener launcher = (BillingResponseListener) second;
                // This asks only once and passes no continuation token, so only the first page of
                // owned purchases is read. Play Billing's own purchase query keeps asking while
                // the answer carries INAPP_CONTINUATION_TOKEN and joins the pages.
                Bundle answer = ask(() -> service.getPurchases((String) first));
                BillingResult result = resultOf(answer);
                List<Purchase> purchases = result.responseCode == 0 ? readPurchases(answer) : null;
                if (result.responseCode != 0) {
                    client.logger.logFailure(BillingUtils.createLogEntry(23, 9, result));
                }
                List<Purchase> owned = purchases == null ? ImmutableItemList.empty() : purchases;
                post(() -> launcher.onPurchasesQueried(owned));
                return null;
            }
        }
    }

    /** The purchases in INAPP_PURCHASE_DATA_LIST; null when there is no such list. */
    public static List<Purchase> readPurchases(Bundle extras) {
        ArrayList<String> data = extras == null ? null : extras.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        if (data == null) {
            return null;
        }
        ArrayList<Purchase> purchases = new ArrayList<>();
        for (String json : data) {
            try {
                purchases.add(new Purchase(json));
            } catch (JSONException e) {
                BillingLog.logWarning(TAG, "Got an exception trying to decode the purchase!", e);
            }
        }
        return purchases;
    }

    private interface Ask {
        Bundle run();
    }

    /** The service's answer; null (an error) when the service is gone or the call throws. */
    private static Bundle ask(Ask call) {
        try {
            return call.run();
        } catch (RuntimeException e) {
            BillingLog.logWarning(TAG, "The billing service call failed.", e);
            return null;
        }
    }

    private static BillingResult resultOf(Bundle answer) {
        return new BillingResult(BillingLog.getResponseCode(answer, TAG), BillingLog.getDebugMessage(answer, TAG));
    }

    /** Hands the result to the main thread unless the call was cancelled (timed out). */
    private void post(Runnable deliver) {
        if (!Thread.currentThread().isInterrupted()) {
            client.c.post(deliver);
        }
    }
}
