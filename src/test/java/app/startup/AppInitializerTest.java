/*
 * Drives AppInitializer with test initializers: First depends on Second, and Loop and Back depend
 * on each other. Discovery reads a metadata Bundle and creates only classes whose value equals the
 * androidx_startup string, dependencies first and each once; a cycle raises StartupException.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Bundle;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

import com.bluetooth.audio.widget.bluetooth.battery.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {
    /**
     * Static because the initializers are created from their classes and can only record into
     * shared state; cleared before discovery.
     */
    static final List<String> created = new ArrayList<>();

    public static class First implements Initializer<String> {
        @Override public String create(Context context) { created.add("First"); return "first"; }
        @Override public List<Class<? extends Initializer<?>>> dependencies() { return Collections.singletonList(Second.class); }
    }

    public static class Second implements Initializer<String> {
        @Override public String create(Context context) { created.add("Second"); return "second"; }
        @Override public List<Class<? extends Initializer<?>>> dependencies() { return Collections.emptyList(); }
    }

    public static class Loop implements Initializer<String> {
        @Override public String create(Context context) { return "loop"; }
        @Override public List<Class<? extends Initializer<?>>> dependencies() { return Collections.singletonList(Back.class); }
    }

    public static class Back implements Initializer<String> {
        @Override public String create(Context context) { return "back"; }
        @Override public List<Class<? extends Initializer<?>>> dependencies() { return Collections.singletonList(Loop.class); }
    }

    @Test
    public void createsTaggedComponentsDependenciesFirstAndOnce() {
        Context context = RuntimeEnvironment.getApplication();
        String tag = context.getString(R.string.androidx_startup);
        Bundle metadata = new Bundle();
        metadata.putString(First.class.getName(), tag);
        metadata.putString(Second.class.getName(), tag);
        // Loop's value is not the tag, so discovery skips it and never meets the cycle.
        metadata.putString(Loop.class.getName(), "not a startup component");
        AppInitializer initializer = new AppInitializer(context);
        created.clear();
        initializer.discoverComponents(metadata);
        // Second is created before First because First lists it as a dependency.
        assertEquals(Arrays.asList("Second", "First"), created);
        // A second request returns the stored result "first" without creating again, so the count
        // stays 2.
        assertEquals("first", initializer.initializeComponent(First.class, new HashSet()));
        assertEquals(2, created.size());
    }

    @Test
    public void reportsACycle() {
        try {
            // Loop needs Back, which needs Loop, so initializing either meets the other again.
            new AppInitializer(RuntimeEnvironment.getApplication()).initializeComponent(Loop.class, new HashSet());
            fail();
        } catch (StartupException e) {
            // The cycle message may be wrapped in causes, so the innermost one is checked.
            Throwable cause = e;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            assertEquals("Cannot initialize " + Loop.class.getName() + ". Cycle detected.", cause.getMessage());
        }
    }
}
