package app.ads;

import com.google.android.gms.internal.consent_sdk.zza;

public final class ConsentFormListener implements k4.b_2 {

    public final ConsentListener listener;

    public ConsentFormListener(ConsentListener listener) { this.listener = listener; }

    @Override
    public final void a() {
        // Reloads the form through new listeners, then moves on without waiting for that load.
        ConsentListener l = listener;
        // loads the consent form again, then moves on
        zza.zza(l.activity).zzc().zzb(new ConsentListener(l.activity),
                new ConsentListener(l.activity));
        l.activity.loadInterstitialOrNavigate();
    }
}
