// Stand-in for play-services-ads (not served here): a banner view that shows no ad content.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
