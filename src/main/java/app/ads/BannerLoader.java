/*
 * Builds a banner into a screen's ad container when run. The kind decides which screen type target
 * is cast to, and the new AdView is stored in that screen's adView field. The static loadBanner
 * does the actual work and can also be called directly with any Activity and container. It sets up
 * the view, replaces the container's contents, and starts the ad request.
 */
package app.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bluetooth.audio.widget.bluetooth.battery.AdsIntegration.ExitScreen;
import com.bluetooth.audio.widget.bluetooth.battery.PairedDeviceActivity;
import com.bluetooth.audio.widget.bluetooth.battery.ShowBatteryLevelActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Kind-numbered runnable posted to a screen's ad container: 12 ExitScreen, 14
 * PairedDeviceActivity, 15 ShowBatteryLevelActivity build the banner.
 */
public final class BannerLoader implements Runnable {
    public final int kind;
    public final Object target;

    public BannerLoader(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // A kind with no case does nothing and leaves the screen's adView unchanged. A target that
        // does not match its kind throws ClassCastException.
        switch (kind) {
            case 12: {
                ExitScreen screen = (ExitScreen) target;
                // The returned view is kept on the screen, so the screen holds the banner that is
                // currently shown.
                screen.adView = loadBanner(screen, screen.adContainer);
                break;
            }
            case 14: {
                PairedDeviceActivity screen = (PairedDeviceActivity) target;
                screen.adView = loadBanner(screen, screen.adContainer);
                break;
            }
            case 15: {
                ShowBatteryLevelActivity screen = (ShowBatteryLevelActivity) target;
                screen.adView = loadBanner(screen, screen.adContainer);
                break;
            }
        }
    }

    /** Puts a new banner in the container, in place of anything it held, and loads its ad. */
    public static AdView loadBanner(Activity activity, FrameLayout container) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The unit id and the size are set before loadAd, which the Mobile Ads SDK requires.
        adView.setAdSize(AdSize.BANNER);
        // Clearing first means that running the loader again swaps the banner instead of stacking
        // a second one.
        container.removeAllViews();
        container.addView(adView);
        // loadAd returns at once, and the ad fills the attached view when it arrives.
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }
}
