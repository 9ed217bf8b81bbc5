/*
 * Runs the launch sequence. When online, it asks the User Messaging Platform for a consent update
 * and starts a one-time read of this app's config entry, handled by ConfigValueListener. When
 * offline, it goes straight to loadInterstitialOrNavigate, which loads an interstitial only if the
 * device is online, the user is not premium, interstitials are on, none is held yet and the cap is
 * not reached; otherwise it moves on. navigateToNextScreen sends premium users to MainActivity and
 * others to StartActivity, then finishes the splash.
 */
package com.bluetooth.audio.widget.bluetooth.battery.AdsIntegration;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.ConsentListener;
import app.ads.InterstitialLoadCallback;

import com.bluetooth.audio.widget.bluetooth.battery.MainActivity;
import com.bluetooth.audio.widget.bluetooth.battery.R;
import com.bluetooth.audio.widget.bluetooth.battery.StartActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import config.AdConfig;

import java.util.concurrent.atomic.AtomicBoolean;

public class SplashActivity extends AppCompatActivity {
    /**
     * Points at the config node; ConfigValueListener reaches it through ConsentListener's activity
     * field to write the install count.
     */
    public DatabaseReference databaseRef;
    public ConsentInformation consentInformation;
    public InterstitialAd interstitialAd;
    public final AtomicBoolean adLoadStarted = new AtomicBoolean(false);

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        databaseRef = FirebaseDatabase.getInstance().getReference().child("MegatronApps");

        if (AdConfig.isOnline(this)) {
            ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
            // Marks the consent request as not coming from a user under the age of consent.
            builder.setTagForUnderAgeOfConsent(false);
            ConsentRequestParameters parameters = builder.build();
            consentInformation = UserMessagingPlatform.getConsentInformation(this);
            // ConsentListener instances serve as both the success and the failure callback.
            consentInformation.requestConsentInfoUpdate(this, parameters, new ConsentListener(this), new ConsentListener(this));
            ConsentListener consentListener = new ConsentListener(this);
            // These seeded values stay in place if the query matches no child.
            int[] installCount = {0};
            String[] key = {""};
            databaseRef.orderByChild("appName").equalTo("BluetoothBatteryWidget").addListenerForSingleValueEvent(new ConfigValueListener(this, installCount, key, consentListener));
        } else {
            loadInterstitialOrNavigate();
        }
    }

    public final void loadInterstitialOrNavigate() {
        if (AdConfig.isOnline(this) && !AdConfig.isPremium(this) && AdConfig.showInterstitial && interstitialAd == null) {
            int interstitialCount = AdConfig.interstitialCount;
            // A cap of 0 disables the limit; with a cap of 3 and 3 already shown, it navigates
            // without loading an ad.
            if (interstitialCount != 0 && AdConfig.interstitialShown >= interstitialCount) {
                navigateToNextScreen();
            } else {
                AdRequest adRequest = new AdRequest.Builder().build();
                // The load result goes to an InterstitialLoadCallback built with this activity.
                InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, new InterstitialLoadCallback(this, 0));
            }
        } else {
            navigateToNextScreen();
        }
    }

    public final void navigateToNextScreen() {
        if (AdConfig.isPremium(this)) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
        } else {
            startActivity(new Intent(SplashActivity.this, StartActivity.class));
        }
        // Finishing removes the splash from the back stack, so pressing back on the next screen
        // does not return here.
        finish();
    }
}
