// Stand-in for Play Billing's Purchase (not served here): a purchase as the Play Store's
// billing service describes it in JSON (productId or productIds, purchaseToken, purchaseState
// 0 purchased / 2 pending, acknowledged).
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final JSONObject json;

    /**
     * Takes the JSON alone, unlike Play Billing's Purchase, whose constructor also takes the
     * purchase's signature.
     */
    public Purchase(String originalJson) throws JSONException {
        this.json = new JSONObject(originalJson);
    }

    public int getPurchaseState() {
        switch (json.optInt("purchaseState", 1)) {
            case 0:
                return PurchaseState.PURCHASED;
            case 2:
                return PurchaseState.PENDING;
            default:
                return PurchaseState.UNSPECIFIED_STATE;
        }
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged");
    }

    public String getPurchaseToken() {
        return json.optString("token", json.optString("purchaseToken"));
    }

    public List<String> getProducts() {
        ArrayList<String> products = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                products.add(ids.optString(i));
            }
        } else if (json.has("productId")) {
            products.add(json.optString("productId"));
        }
        return products;
    }
}
