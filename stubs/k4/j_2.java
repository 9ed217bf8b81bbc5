// Stand-in for the UMP consent SDK (not served here): told when the consent form has loaded.
package k4;

public interface j_2 {
    void onConsentFormLoadSuccess(c_2 form);
}
