// Stand-in for Play Billing's BillingFlowParams (not served here): a whether the products name
// their package, b the obfuscated account id, c the obfuscated profile id, d the subscription
// update, e the product details params, f the sku details, g whether the offer is personalized.
package j2;

import java.util.ArrayList;
import java.util.List;

import billing.SubscriptionUpdateParams;

public final class e_2 {
    public boolean a;
    public String b;
    public String c;
    public SubscriptionUpdateParams d;
    public List e;
    public ArrayList f;
    public boolean g;
}
