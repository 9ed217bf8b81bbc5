/*
 * Runs the consent step of the splash screen. When consent info updates and consent is still
 * required, it loads the consent form and shows it; in every other case it calls the splash
 * activity's loadInterstitialOrNavigate. Both failure paths also call that method, so the splash
 * screen does not stall. One instance serves as success and failure listener for both the info
 * update and the form load.
 */
package app.ads;

import com.bluetooth.audio.widget.bluetooth.battery.AdsIntegration.SplashActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener,
        ConsentInformation.OnConsentInfoUpdateFailureListener, UserMessagingPlatform.OnConsentFormLoadSuccessListener,
        UserMessagingPlatform.OnConsentFormLoadFailureListener {

    public final SplashActivity activity;

    public ConsentListener(SplashActivity activity) { this.activity = activity; }

    @Override
    public final void onConsentFormLoadSuccess(ConsentForm form) {
        // The status is checked again once the form has loaded; if it is no longer REQUIRED, the
        // form is not shown.
        if (activity.consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            form.show(activity, new ConsentFormListener(this));
        }
    }

    @Override
    public final void onConsentFormLoadFailure(FormError error) { activity.loadInterstitialOrNavigate(); }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        // A returning user, whose consent is no longer required, moves on without the form.
        if (activity.consentInformation.isConsentFormAvailable() && activity.consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            // loads the consent form
            UserMessagingPlatform.loadConsentForm(activity, new ConsentListener(activity),
                    new ConsentListener(activity));
        } else {
            activity.loadInterstitialOrNavigate();
        }
        // getAndSet(true) on the activity's shared flag lets MobileAds.initialize run at most
        // once, even if this callback fires again.
        if (activity.consentInformation.canRequestAds() && !activity.adLoadStarted.getAndSet(true)) {
            MobileAds.initialize(activity, new InitListener());
        }
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError error) { activity.loadInterstitialOrNavigate(); }
}
