/*
 * Receives the single-value read of remote config entries started by SplashActivity. It copies the
 * ad switches and the interstitial cap into static AdConfig fields, turning every ad type off for
 * premium users. The matched entry's key and install count leave the loop through one-element
 * arrays shared with the caller. On first launch, tracked by a SharedPreferences flag, it writes
 * the install count plus one back to that entry and passes the success callback to
 * FirstLaunchSuccessListener.
 */
package com.bluetooth.audio.widget.bluetooth.battery.AdsIntegration;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import app.ads.ConsentListener;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import config.AdConfig;

import app.ads.FirstLaunchSuccessListener;

import java.util.HashMap;

public final class ConfigValueListener implements ValueEventListener {
    /**
     * One-element arrays act as out-parameters: the loop stores into index 0, and the code after
     * the loop reads it back.
     */
    public final int[] installCounts;
    public final String[] keys;
    public final ConsentListener consentListener;
    public final SplashActivity activity;

    public ConfigValueListener(SplashActivity splashActivity, int[] installCounts, String[] keys, ConsentListener consentListener) {
        this.activity = splashActivity;
        this.installCounts = installCounts;
        this.keys = keys;
        this.consentListener = consentListener;
    }

    @Override
    public void onDataChange(@NonNull DataSnapshot snapshot) {
        // If several children match, each pass overwrites AdConfig and index 0, so the last child
        // wins; with no children, index 0 keeps the values the caller seeded.
        for (DataSnapshot child : snapshot.getChildren()) {
            DataModel.Data data = child.getValue(DataModel.Data.class);
            AdConfig.showBanner = data.isShowBanner();
            AdConfig.showInterstitial = data.isShowInterstitial();
            AdConfig.showNative = data.isShowNative();
            AdConfig.interstitialCount = data.getInterstitialCount();
            // Resetting the shown count restarts the interstitial cap each time config arrives.
            AdConfig.interstitialShown = 0;
            // The premium check runs after the copy, so it overrides whatever the remote entry
            // says.
            if (AdConfig.isPremium(activity.getApplicationContext())) {
                AdConfig.showBanner = false;
                AdConfig.showInterstitial = false;
                AdConfig.showNative = false;
            }
            installCounts[0] = data.getInstallCount();
            keys[0] = child.getKey();
            Log.e("AAA", AdConfig.showBanner + " " + AdConfig.showInterstitial + " " + AdConfig.showNative + "  " + AdConfig.interstitialCount + " " + keys[0] + "  " + installCounts[0]);
        }
        String key = keys[0];
        int installCount = installCounts[0];
        SplashActivity activity = consentListener.activity;
        SharedPreferences sharedPreferences = activity.getSharedPreferences("FirstTime", Context.MODE_PRIVATE);
        boolean isFirstTime = sharedPreferences.getBoolean("FirstTime", true);
        // Increment the remote install counter on the first launch
        if (isFirstTime) {
            Log.e("AAA", "" + installCount);
            HashMap<String, Object> updates = new HashMap<>();
            // Example: a stored count of 41 is written back as 42; updateChildren changes only the
            // installCount field of that child.
            updates.put("installCount", installCount + 1);
            activity.databaseRef.child(key).updateChildren(updates).addOnSuccessListener(new FirstLaunchSuccessListener(consentListener, 29));
        }

    }

    @Override
    public void onCancelled(@NonNull DatabaseError databaseError) {
        System.out.println("The read failed: " + databaseError.getMessage());
    }
}
