// Stand-in for the UMP consent SDK (not served here; there is no consent server): loads the
// consent form once the consent information has been requested.
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import k4.c_2;
import k4.h_2;
import k4.i_2;
import k4.j_2;

public class ConsentFormLoader {
    private final Context context;

    ConsentFormLoader(Context context) {
        this.context = context;
    }

    public void zzb(j_2 onLoaded, i_2 onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (new zzj(context).getConsentStatus() == zzj.UNKNOWN) {
                onFailure.onConsentFormLoadFailure(new h_2(1, "Consent information was not requested"));
            } else {
                onLoaded.onConsentFormLoadSuccess(new c_2(context));
            }
        });
    }
}
