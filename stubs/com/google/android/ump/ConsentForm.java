// Stand-in for the UMP consent SDK (not served here; there is no consent server): the consent
// form. It has no page to show: showing it records the user's answer and reports it dismissed.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    private final Context context;

    ConsentForm(Context context) {
        this.context = context;
    }

    /**
     * The activity is unused and the user makes no choice here: OBTAINED is stored on every show.
     */
    public void show(Activity activity, OnConsentFormDismissedListener onDismissed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ConsentInformation.setStatus(context, ConsentInformation.ConsentStatus.OBTAINED);
            onDismissed.onConsentFormDismissed(null);
        });
    }
}
