// Stand-in for the UMP consent SDK (not served here; there is no consent server): the entry
// point handing out the consent information and the form loader of an app.
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

public class zza {
    private final Context context;

    private zza(Context context) {
        this.context = context;
    }

    public static zza zza(Context context) {
        return new zza(context.getApplicationContext());
    }

    public zzj zzb() {
        return new zzj(context);
    }

    public ConsentFormLoader zzc() {
        return new ConsentFormLoader(context);
    }
}
