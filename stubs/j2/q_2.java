// Stand-in for Play Billing's buy-intent call with extra params (not served here): asks the
// bound billing service for the purchase screen of the product; returns its answer.
package j2;

import android.os.Bundle;

import java.util.concurrent.Callable;

import billing.BillingClient;

public final class q_2 implements Callable<Bundle> {
    public final BillingClient client;
    public final int apiVersion;
    public final String productId;
    public final String productType;
    public final e_2 params;
    public final Bundle extraParams;

    public q_2(BillingClient client, int apiVersion, String productId, String productType, e_2 params, Bundle extraParams) {
        this.client = client;
        this.apiVersion = apiVersion;
        this.productId = productId;
        this.productType = productType;
        this.params = params;
        this.extraParams = extraParams;
    }

    @Override
    public Bundle call() {
        return client.service.getBuyIntent(apiVersion, productId, productType, extraParams);
    }
}
