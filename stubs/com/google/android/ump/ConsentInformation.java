// Stand-in for the UMP consent SDK (not served here; there is no consent server): the consent
// information. The user's answer is kept in the app's preferences. With no server to ask, every
// user is treated as one whose consent is required until the consent form has been answered;
// the form stays available after that answer too, as it does for a returning user.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    public interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    private final SharedPreferences store;

    ConsentInformation(Context context) {
        store = context.getSharedPreferences("consent_sdk", Context.MODE_PRIVATE);
    }

    static void setStatus(Context context, int status) {
        context.getSharedPreferences("consent_sdk", Context.MODE_PRIVATE).edit().putInt("status", status).apply();
    }

    /**
     * The parameters are ignored and onFailure is never called here; the real SDK sends the
     * parameters to its server and may report a failure.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getConsentStatus() == ConsentStatus.UNKNOWN) {
                setStatus(activity, ConsentStatus.REQUIRED);
            }
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public int getConsentStatus() {
        return store.getInt("status", ConsentStatus.UNKNOWN);
    }

    public boolean isConsentFormAvailable() {
        return getConsentStatus() == ConsentStatus.REQUIRED || getConsentStatus() == ConsentStatus.OBTAINED;
    }

    public boolean canRequestAds() {
        int status = getConsentStatus();
        return status == ConsentStatus.NOT_REQUIRED || status == ConsentStatus.OBTAINED;
    }
}
