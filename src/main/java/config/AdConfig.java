/*
 * Static ad switches and counters, plus two lookups. The booleans start false and the counts start
 * 0 until something assigns them. isPremium reads a stored flag, and isOnline checks the active
 * network.
 */
package config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The ad switches read from the remote config row, the premium flag and the network check.
 * Until the row is read every ad is off.
 */
public final class AdConfig {
    public static boolean showBanner;
    public static boolean showInterstitial;
    public static boolean showNative;
    /** The most interstitials to show; 0 means no cap. */
    public static int interstitialCount;
    /** How many interstitials were shown (dismissed) since the config was read. */
    public static int interstitialShown;

    /** The flag StartActivity.grantPremium stores once the premium purchase is owned. */
    public static boolean isPremium(Context context) {
        // A missing preferences file or key reads as false, so a fresh install is not premium.
        return context.getSharedPreferences("isPremium_const", Context.MODE_PRIVATE).getBoolean("isPremium", false);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager, or no active network, counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // The network must be connected, not merely connecting.
        return info != null && info.isConnected();
    }
}
