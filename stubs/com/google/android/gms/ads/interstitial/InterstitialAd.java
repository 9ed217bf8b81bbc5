// Stand-in for play-services-ads (not served here). There is no ad server: an ad unit id of the
// published form (ca-app-pub-<16 digits>/<10 digits>) loads a plain ad, any other fails as an
// invalid request. Showing the ad reports it shown, then dismissed, as if closed at once.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        boolean valid = adUnitId != null && adUnitId.matches("ca-app-pub-\\d{16}/\\d{10}");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (valid) {
                loadCallback.onAdLoaded(new InterstitialAd());
            } else {
                loadCallback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id: " + adUnitId));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
