/*
 * Checks that kind 0 accepts an event file name and rejects a session name, while kinds -1 and 1
 * do the reverse; the directory need not exist.
 */
package app.report.filter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class CrashlyticsFileFilterTest {
    @Test
    public void kindZeroTakesEventFilesOtherKindsSessionFiles() {
        File dir = new File("reports");
        assertTrue(new CrashlyticsFileFilter(0).accept(dir, "event0000000001"));
        assertFalse(new CrashlyticsFileFilter(0).accept(dir, "session_user"));
        assertTrue(new CrashlyticsFileFilter(-1).accept(dir, "session_user"));
        assertFalse(new CrashlyticsFileFilter(1).accept(dir, "event0000000001"));
    }
}
