// Stand-in for the UMP consent SDK (not served here): told when the consent information is updated.
package k4;

public interface e_2 {
    void onConsentInfoUpdateSuccess();
}
