/*
 * Shows the exit confirmation screen with yes, no and rate buttons, each given an
 * ExitClickListener with its own integer code. A banner is requested only when the device is
 * online and the remote config left banners on. The adView field receives the activity's pause,
 * resume and destroy events whenever it has been set.
 */
package com.bluetooth.audio.widget.bluetooth.battery.AdsIntegration;

import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;

import app.ads.BannerLoader;
import androidx.appcompat.app.AppCompatActivity;

import app.ads.ExitClickListener;

import com.bluetooth.audio.widget.bluetooth.battery.R;
import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;

import config.AdConfig;

public class ExitScreen extends AppCompatActivity {
    public FrameLayout adContainer;
    public AdView adView;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_screen);

        adContainer = findViewById(R.id.ad_view_container);

        if (AdConfig.isOnline(this) && AdConfig.showBanner) {
            // Posting queues the BannerLoader on the container's UI message queue, so it runs
            // after onCreate returns rather than inside it.
            adContainer.post(new BannerLoader(this, 12));
        }


        MaterialButton btnRateApp = findViewById(R.id.btnRateApp);
        Button btnYes = findViewById(R.id.btnYes);
        Button btnNo = findViewById(R.id.btnNo);
        btnYes.setOnClickListener(new ExitClickListener(this, 0));
        btnNo.setOnClickListener(new ExitClickListener(this, 1));
        btnRateApp.setOnClickListener(new ExitClickListener(this, 2));
    }

    @Override
    public final void onDestroy() {
        // This null check and the ones below cover screens where no banner view was ever set.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        if (adView != null) {
            // Pause is forwarded before super.onPause and resume after super.onResume, so the ad
            // runs only while the activity is in the foreground.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    public static final int DEFAULT_VALUE = 0;
}
