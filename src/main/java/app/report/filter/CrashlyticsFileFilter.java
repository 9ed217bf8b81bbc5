package app.report.filter;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.io.FilenameFilter;

/**
 * kind 0 delegates to CrashlyticsReportPersistence.b; every other value, including negatives,
 * falls through to d.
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
            return CrashlyticsReportPersistence.b(dir, name);
         default:
            return CrashlyticsReportPersistence.d(dir, name);
      }
   }
}
