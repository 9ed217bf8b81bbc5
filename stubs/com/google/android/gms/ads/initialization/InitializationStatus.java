// Stand-in for play-services-ads (not served here): the status initialization reports.
package com.google.android.gms.ads.initialization;

/**
 * Holds no adapter statuses, unlike the real status, whose getAdapterStatusMap reports one for
 * each adapter.
 */
public class InitializationStatus {
}
