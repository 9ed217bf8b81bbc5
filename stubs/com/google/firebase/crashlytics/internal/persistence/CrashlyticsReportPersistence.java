// Stand-in for Firebase Crashlytics (not served here): the two file-name tests of its report
// store. A session's folder holds event files ("event" + number) and session files
// ("session" + name); each test picks one kind by its name.
package com.google.firebase.crashlytics.internal.persistence;

import java.io.File;

public final class CrashlyticsReportPersistence {
    private static final String EVENT_FILE_PREFIX = "event";
    private static final String SESSION_FILE_PREFIX = "session";

    private CrashlyticsReportPersistence() {
    }

    /** Accepts the event files of a session folder. */
    public static boolean isEventFile(File dir, String name) {
        return name.startsWith(EVENT_FILE_PREFIX);
    }

    /** Accepts the session files of a session folder. */
    public static boolean isSessionFile(File dir, String name) {
        return name.startsWith(SESSION_FILE_PREFIX);
    }
}
