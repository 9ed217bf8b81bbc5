// Stand-in for play-services-ads (not served here): a banner view that shows no ad content.
// Like the SDK, it needs its ad unit id and size before an ad is loaded; a loaded banner takes
// its size's height.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Fetches nothing and shows no ad, unlike the SDK; it only sets the banner's minimum height.
     */
    public void loadAd(AdRequest request) {
        if (adUnitId == null || adSize == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        setMinimumHeight(Math.round(adSize.height * getResources().getDisplayMetrics().density));
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
