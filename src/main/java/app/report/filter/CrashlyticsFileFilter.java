package app.report.filter;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.io.FilenameFilter;

/**
 * kind 0 accepts a session's event files; every other value, including negatives, accepts its
 * session files.
 */
public final class CrashlyticsFileFilter implements FilenameFilter {
   public final int kind;

   public CrashlyticsFileFilter(int kind) {
      this.kind = kind;
   }

   @Override
   public final boolean accept(File dir, String name) {
      switch(kind) {
         case 0:
            return CrashlyticsReportPersistence.isEventFile(dir, name);
         default:
            return CrashlyticsReportPersistence.isSessionFile(dir, name);
      }
   }
}
