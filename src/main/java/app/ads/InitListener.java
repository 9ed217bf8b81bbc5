package app.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Passed to MobileAds.initialize, and the reported status is ignored.
 */
final public class InitListener implements OnInitializationCompleteListener {

    @Override
    public final void onInitializationComplete(final InitializationStatus initializationStatus) {
        // Nothing to do once the ads SDK is initialized.
    }
}
