// Stand-in for play-services-ads (not served here). There is no ad server: any ad unit id loads a
// plain ad while the device has an active network connection; with none the load fails with a
// network error. Showing the ad reports it shown, then dismissed, as if closed at once.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private FullScreenContentCallback callback;

    /**
     * The request's contents are ignored here; the real SDK sends them with the ad unit id to its
     * ad server.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean online = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (online) {
                loadCallback.onAdLoaded(new InterstitialAd());
            } else {
                loadCallback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR, "No network connection"));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * The activity argument is unused in this stub, while the real SDK shows the ad over that
     * activity.
     */
    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
