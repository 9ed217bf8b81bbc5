package app.ads;

import com.bluetooth.audio.widget.bluetooth.battery.AdsIntegration.SplashActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.internal.consent_sdk.zza;

import k4.i_2;
import k4.j_2;

/**
 * One class serves as the listener for consent info updates and for consent form loading.
 */
public final class ConsentListener implements k4.e_2, k4.d_2, j_2, i_2 {

    public final SplashActivity activity;

    public ConsentListener(SplashActivity activity) { this.activity = activity; }

    @Override
    public final void onConsentFormLoadSuccess(k4.c_2 form) {
        SplashActivity splash = activity;
        // status 2: consent is required
        if (splash.consentInformation.getConsentStatus() == 2) {
            form.show(splash, new ConsentFormListener(this));
        }
    }

    @Override
    public final void onConsentFormLoadFailure(k4.h_2 error) { activity.loadInterstitialOrNavigate(); }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        SplashActivity splash = activity;
        // A returning user, whose consent is no longer required, moves on without the form.
        if (splash.consentInformation.isConsentFormAvailable() && splash.consentInformation.getConsentStatus() == 2) {
            // loads the consent form
            zza.zza(splash).zzc().zzb(new ConsentListener(splash),
                    new ConsentListener(splash));
        } else {
            splash.loadInterstitialOrNavigate();
        }
        // getAndSet lets the ads SDK be initialized at most once, however often this callback
        // runs.
        if (splash.consentInformation.canRequestAds() && !splash.adLoadStarted.getAndSet(true)) {
            MobileAds.initialize(splash, new InitListener());
        }
    }

    @Override
    public final void onConsentInfoUpdateFailure(k4.h_2 error) { activity.loadInterstitialOrNavigate(); }
}
