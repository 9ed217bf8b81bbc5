// Stand-in for the UMP consent SDK (not served here): told when the consent form fails to load.
package k4;

public interface i_2 {
    void onConsentFormLoadFailure(h_2 error);
}
