// Stand-in for the UMP consent SDK (not served here): the consent request parameters.
package k4;

public class g_2 {
    public final boolean tagForUnderAgeOfConsent;

    public g_2(k3.b_2 builder) {
        tagForUnderAgeOfConsent = builder.d;
    }
}
