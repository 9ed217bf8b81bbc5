package app.ads;

import android.util.Log;

import com.bluetooth.audio.widget.bluetooth.battery.AdsIntegration.SplashActivity;
import com.bluetooth.audio.widget.bluetooth.battery.MainActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import config.AdConfig;

/**
 * Handles a shown interstitial being dismissed or failing to show,
 * for the splash screen (kind 0) or the main screen (any other kind).
 *
 */
public final class FullScreenAdCallback extends FullScreenContentCallback {
	/** The load callback holding the activity that owns the ad. */
	public final InterstitialAdLoadCallback callback;
	/**
	 * 0 for the splash screen, any other value for the main screen.
	 */
	public final int kind;

	/**
	 * Constructs a new full-screen ad callback.
	 *
	 * @param callback the {@link InterstitialLoadCallback} that loaded the ad
	 * @param kind 0 for the splash screen, any other value for the main screen
	 */
	public FullScreenAdCallback(final InterstitialAdLoadCallback callback, final int kind) {
		this.kind = kind;
		this.callback = callback;
	}

	/** {@inheritDoc} */
	@Override
	public final void onAdDismissedFullScreenContent() {
		switch (kind) {
			// Main screen: runs the pending menu action and drops the used ad. A fresh ad is
			// loaded only when ads are allowed, interstitialCount is 0 and showInterstitial is set.
			default:
				AdConfig.interstitialShown++;
				InterstitialLoadCallback adLoadCallback = (InterstitialLoadCallback) callback;
				MainActivity activity = (MainActivity) adLoadCallback.owner;
				activity.handleMenuAction(activity.interstitialCounter);
				activity.mInterstitialAd = null;
				if (AdConfig.isOnline(activity)) {
					if (AdConfig.interstitialCount == 0) {
						if (AdConfig.showInterstitial) {
							AdRequest adRequest = new AdRequest.Builder().build();
							// Kind 1 makes the new ad be stored on the activity rather than shown
							// at once.
							InterstitialAd.load(
									activity,
									"ca-app-pub-0000000000000000/0000000000",
									adRequest,
									new InterstitialLoadCallback(activity, 1));
						}
					}
				}
				Log.e("aa", AdConfig.interstitialCount + "\n" + AdConfig.interstitialShown);
				return;
			case 0:
				AdConfig.interstitialShown++;
				// Kind 0 requires the callback to be an InterstitialLoadCallback owned by a
				// SplashActivity, or the casts throw.
				SplashActivity splashActivity = (SplashActivity) ((InterstitialLoadCallback) callback).owner;
				splashActivity.navigateToNextScreen();
				splashActivity.interstitialAd = null;
				Log.e("aa", AdConfig.interstitialCount + "\n" + AdConfig.interstitialShown);
				return;
		}
	}

	/** {@inheritDoc} */
	@Override
	public final void onAdFailedToShowFullScreenContent(final AdError adError) {
		switch (kind) {
			// A failed show on the main screen only drops the ad. Nothing is reloaded or counted.
			default:
				((MainActivity) ((InterstitialLoadCallback) callback).owner).mInterstitialAd = null;
				return;
			// The splash screen moves on whether the ad was dismissed or failed to show.
			case 0:
				SplashActivity splashActivity = (SplashActivity) ((InterstitialLoadCallback) callback).owner;
				splashActivity.interstitialAd = null;
				splashActivity.navigateToNextScreen();
				return;
		}
	}

	/** {@inheritDoc} */
	@Override
	public final void onAdShowedFullScreenContent() {}
}
