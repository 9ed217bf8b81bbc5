package app.ads;

import com.bluetooth.audio.widget.bluetooth.battery.AdsIntegration.SplashActivity;
import com.bluetooth.audio.widget.bluetooth.battery.MainActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Handles the result of loading an interstitial
 * for the splash screen (kind 0) or the main screen (any other kind).
 *
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
	/** The activity the ad is loaded for. */
	public final AppCompatActivity owner;
	/**
	 * 0 for the splash screen, any other value for the main screen.
	 */
	public final int kind;

	/**
	 * Constructs a new interstitial load callback.
	 *
	 * @param owner the activity the ad is loaded for
	 * @param kind 0 for the splash screen, any other value for the main screen
	 */
	public InterstitialLoadCallback(final AppCompatActivity owner, final int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	/**
	 * Stores the loaded ad on its activity and registers the full-screen callback;
	 * the splash screen also shows the ad right away.
	 *
	 * @param ad the loaded ad
	 */
	public final void showAd(final InterstitialAd ad) {
		switch (this.kind) {
			// The main screen keeps the ad for later showing, and FullScreenAdCallback kind 1
			// handles its dismissal.
			default:
				((MainActivity) owner).mInterstitialAd = ad;
				ad.setFullScreenContentCallback(new FullScreenAdCallback(this, 1));
				break;
			// The splash screen shows the ad at once, and kind 0 moves on when it closes or fails
			// to show.
			case 0:
				((SplashActivity) owner).interstitialAd = ad;
				ad.show((SplashActivity) owner);
				ad.setFullScreenContentCallback(new FullScreenAdCallback(this, 0));
				break;
		}
	}

	/** {@inheritDoc} */
	@Override
	public final void onAdLoaded(final InterstitialAd ad) {
		// Both kinds are handled alike here, and showAd tells them apart.
		switch (this.kind) {
			default:
				showAd(ad);
				return;
			case 0:
				showAd(ad);
				return;
		}
	}

	/** {@inheritDoc} */
	@Override
	public final void onAdFailedToLoad(final LoadAdError loadAdError) {
		switch (kind) {
			default:
				((MainActivity) owner).mInterstitialAd = null;
				return;
			// Without an ad the splash screen moves on at once instead of waiting.
			case 0:
				SplashActivity splashActivity = (SplashActivity) owner;
				splashActivity.interstitialAd = null;
				splashActivity.navigateToNextScreen();
				return;
		}
	}
}
