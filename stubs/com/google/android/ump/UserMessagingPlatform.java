// Stand-in for the UMP consent SDK (not served here; there is no consent server): the entry
// point handing out the consent information of an app, and loading its consent form once the
// consent information has been requested.
package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    /**
     * Nothing is fetched here: the form loads whenever any status has been stored, while the real
     * SDK loads it from its server.
     */
    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onLoaded,
            OnConsentFormLoadFailureListener onFailure) {
        Context appContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getConsentInformation(appContext).getConsentStatus() == ConsentInformation.ConsentStatus.UNKNOWN) {
                onFailure.onConsentFormLoadFailure(new FormError(1, "Consent information was not requested"));
            } else {
                onLoaded.onConsentFormLoadSuccess(new ConsentForm(appContext));
            }
        });
    }
}
