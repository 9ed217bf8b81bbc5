// Stand-in for Play Billing's ProductDetailsParams (not served here), built from its builder
// (PreferenceStore kind 10): a the product details, b the offer token.
package j2;

import androidx.appcompat.widget.PreferenceStore;

public final class d_2 {
    public final i_2 a;
    public final String b;

    public d_2(PreferenceStore builder) {
        this.a = (i_2) builder.primary;
        this.b = (String) builder.secondary;
    }
}
