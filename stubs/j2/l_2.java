// Stand-in for Play Billing's QueryProductDetailsParams.Product (not served here), built from its
// builder (PreferenceStore kind 11): a the product id, b the product type.
package j2;

import androidx.appcompat.widget.PreferenceStore;

public final class l_2 {
    public final String a;
    public final String b;

    public l_2(PreferenceStore builder) {
        this.a = (String) builder.primary;
        this.b = (String) builder.secondary;
    }
}
