// Stand-in for play-services-ads (not served here): the error an ad load ends with.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
