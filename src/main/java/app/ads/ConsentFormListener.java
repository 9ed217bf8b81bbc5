package app.ads;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentFormListener implements ConsentForm.OnConsentFormDismissedListener {

    public final ConsentListener listener;

    public ConsentFormListener(ConsentListener listener) { this.listener = listener; }

    @Override
    public final void onConsentFormDismissed(FormError error) {
        // Reloads the form through new listeners, then moves on without waiting for that load.
        // loads the consent form again, then moves on
        UserMessagingPlatform.loadConsentForm(listener.activity, new ConsentListener(listener.activity),
                new ConsentListener(listener.activity));
        listener.activity.loadInterstitialOrNavigate();
    }
}
