// Stand-in for the UMP consent SDK (not served here; there is no consent server): the consent
// information. The user's answer is kept in the app's preferences. With no server to ask, every
// user is treated as one whose consent is required until the consent form has been answered;
// the form stays available after that answer too, as it does for a returning user.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import k4.d_2;
import k4.e_2;
import k4.g_2;

public class zzj {
    public static final int UNKNOWN = 0;
    public static final int NOT_REQUIRED = 1;
    public static final int REQUIRED = 2;
    public static final int OBTAINED = 3;

    private final SharedPreferences store;

    zzj(Context context) {
        store = context.getSharedPreferences("consent_sdk", Context.MODE_PRIVATE);
    }

    public static void setStatus(Context context, int status) {
        context.getSharedPreferences("consent_sdk", Context.MODE_PRIVATE).edit().putInt("status", status).apply();
    }

    public void requestConsentInfoUpdate(Activity activity, g_2 parameters, e_2 onSuccess, d_2 onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getConsentStatus() == UNKNOWN) {
                setStatus(activity, REQUIRED);
            }
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public int getConsentStatus() {
        return store.getInt("status", UNKNOWN);
    }

    public boolean isConsentFormAvailable() {
        return getConsentStatus() == REQUIRED || getConsentStatus() == OBTAINED;
    }

    public boolean canRequestAds() {
        int status = getConsentStatus();
        return status == NOT_REQUIRED || status == OBTAINED;
    }
}
