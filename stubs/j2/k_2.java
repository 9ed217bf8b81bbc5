// Stand-in for Play Billing's QueryProductDetailsParams and its builder (not served here):
// a the products (l_2) to query.
package j2;

import java.util.List;

public final class k_2 {
    public List a;

    public k_2() {
    }

    public k_2(k_2 builder) {
        this.a = builder.a;
    }
}
