// Stand-in for the UMP consent SDK (not served here): told when the consent information update fails.
package k4;

public interface d_2 {
    void onConsentInfoUpdateFailure(h_2 error);
}
