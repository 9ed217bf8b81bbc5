// Stand-in for Play Billing's ProductDetails (not served here), read from the billing service's
// JSON: b the JSON, c the product id, d the product type, f the sku details token, g the
// serialized doc id; a() the one-time purchase offer (null when the product has none).
package j2;

import org.json.JSONException;
import org.json.JSONObject;

public final class i_2 {
    public final JSONObject b;
    public final String c;
    public final String d;
    public final String f;
    public final String g;
    private final OneTimeOffer offer;

    /** The one-time purchase offer: a its offer token. */
    public static final class OneTimeOffer {
        public final String a;

        OneTimeOffer(JSONObject json) {
            this.a = json.optString("offerIdToken");
        }
    }

    public i_2(String json) throws JSONException {
        this.b = new JSONObject(json);
        this.c = b.optString("productId");
        this.d = b.optString("type");
        this.f = b.optString("skuDetailsToken");
        this.g = b.optString("serializedDocid");
        JSONObject offerJson = b.optJSONObject("oneTimePurchaseOfferDetails");
        this.offer = offerJson == null ? null : new OneTimeOffer(offerJson);
    }

    public OneTimeOffer a() {
        return offer;
    }
}
