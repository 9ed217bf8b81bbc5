// Stand-in for Play Billing's internal logging (not served here): writes to the Android log and
// reads the response code and debug message out of a billing service's answer.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

public final class BillingLog {

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logWarning(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    /** RESPONSE_CODE of the answer; 6 (error) when there is no answer or no code in it. */
    public static int getResponseCode(Bundle answer, String tag) {
        if (answer == null) {
            logWarning(tag, "Unexpected null bundle received!");
            return 6;
        }
        Object code = answer.get("RESPONSE_CODE");
        if (code instanceof Integer) {
            return (Integer) code;
        }
        logWarning(tag, "Unexpected type for bundle response code: " + code);
        return 6;
    }

    public static String getDebugMessage(Bundle answer, String tag) {
        if (answer == null) {
            return "";
        }
        String message = answer.getString("DEBUG_MESSAGE");
        return message == null ? "" : message;
    }
}
