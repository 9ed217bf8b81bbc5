/*
 * Tests the splash screen's start-up path under Robolectric: launch from the manifest's launcher
 * intent, the consent and remote-config steps, the interstitial, and the hand-off to
 * StartActivity. The screen and the tests both write the static AdConfig switches and counters, so
 * @Before resets them and each test sets only what it needs. The helpers drain the main looper
 * after starting the screen, so posted callbacks have run before any assertion.
 */
package com.bluetooth.audio.widget.bluetooth.battery.AdsIntegration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.ads.InterstitialLoadCallback;

import com.bluetooth.audio.widget.bluetooth.battery.StartActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import config.AdConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void switchesOff() {
        AdConfig.showBanner = AdConfig.showInterstitial = AdConfig.showNative = false;
        AdConfig.interstitialCount = AdConfig.interstitialShown = 0;
    }

    /** Starts the activity of the manifest's launcher intent, as the home screen does. */
    private static SplashActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Guards that the manifest still names this activity as its launcher, so launch() follows
        // the path the home screen takes.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private static void assertOpensStart(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
    }

    private static void goOffline() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    private static int remoteInstallCount() {
        // A one-slot array lets the anonymous listener write the result, and -1 stays if the read
        // never returns data.
        int[] count = {-1};
        FirebaseDatabase.getInstance().getReference().child("MegatronApps").orderByChild("appName").equalTo("BluetoothBatteryWidget")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // The query filters on appName, and the first matching child is taken as
                        // the app's row.
                        count[0] = snapshot.getChildren().iterator().next().getValue(DataModel.Data.class).getInstallCount();
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        // The single-value listener fires on the main looper, so the looper is drained before the
        // count is read.
        shadowOf(Looper.getMainLooper()).idle();
        return count[0];
    }

    @Test
    public void launchGoesThroughConsentAndTheInterstitialToStartActivity() {
        SplashActivity splash = launch();
        assertTrue(AdConfig.showInterstitial);
        assertEquals(1, AdConfig.interstitialShown);
        // After one interstitial has been shown, the field holds no ad.
        assertNull(splash.interstitialAd);
        assertOpensStart(splash);
        assertTrue(splash.isFinishing());
        // A returning user has answered the consent form already and goes on as well.
        assertOpensStart(launch());
    }

    @Test
    public void offlineLaunchMovesOnAtOnceWithoutRemoteRow() {
        goOffline();
        // Only create runs, not start or resume, and offline the screen has already queued
        // StartActivity at this point.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        assertOpensStart(splash);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdConfig.showBanner);
        // Read with a default of true, this shows the first-run flag was not stored as false while
        // offline.
        assertTrue(splash.getSharedPreferences("FirstTime", Context.MODE_PRIVATE).getBoolean("FirstTime", true));
    }

    @Test
    public void remoteRowFillsSwitchesAndInstallCountRisesOnce() {
        int before = remoteInstallCount();
        launch();
        assertTrue(AdConfig.showBanner && AdConfig.showInterstitial && AdConfig.showNative);
        // The remote row sets the interstitial cap to 3.
        assertEquals(3, AdConfig.interstitialCount);
        assertEquals(before + 1, remoteInstallCount());
        launch();
        // After the second launch the count is still before + 1, so only the first launch adds to
        // it.
        assertEquals(before + 1, remoteInstallCount());
    }

    @Test
    public void interstitialLoadedWithNoNetworkFailsAndMovesOn() {
        goOffline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        // Discards the StartActivity intent that offline creation already queued, so the check
        // below sees only the one the failed load causes.
        shadowOf(splash).getNextStartedActivity();

        // Loads the ad directly with the app's load callback; with no network the load fails, and
        // the callback must move on without counting a shown ad.
        InterstitialAd.load(splash, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build(), new InterstitialLoadCallback(splash, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, AdConfig.interstitialShown);
        assertNull(splash.interstitialAd);
        assertOpensStart(splash);
    }

    @Test
    public void interstitialCapSkipsTheAd() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        AdConfig.showInterstitial = true;
        AdConfig.interstitialCount = 2;
        AdConfig.interstitialShown = 1;
        // Shown 1 is below the cap of 2, so an ad is loaded and nothing is started yet.
        splash.loadInterstitialOrNavigate();
        assertNull(shadowOf(splash).getNextStartedActivity());

        AdConfig.interstitialShown = 2;
        // Shown 2 reaches the cap of 2, so the ad is skipped and StartActivity opens at once.
        splash.loadInterstitialOrNavigate();
        assertOpensStart(splash);
    }
}
