/*
 * Builds a process-wide singleton that scans a metadata Bundle for class names tagged with the
 * androidx_startup string, keeps those implementing Initializer, and creates each one.
 * initializeComponent walks each initializer's dependencies depth-first before calling its create.
 * It caches each result by class in instances, so a shared dependency is created once, and it
 * tracks the classes currently in progress to reject dependency cycles.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

import com.bluetooth.audio.widget.bluetooth.battery.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/** Discovers startup components listed in a metadata bundle and initializes them together with their dependencies. */
public final class AppInitializer {

    public static final Object lock;
    /**
     * Being volatile lets the double-checked lock in getInstance publish a fully built object. The
     * context of the first caller is the one kept.
     */
    public static volatile AppInitializer instance;

    public final HashSet discovered;
    public final HashMap instances;

    public AppInitializer(Context context) {
        // Storing the application context keeps the singleton from holding an activity.
        this.context = context.getApplicationContext();
        this.discovered = new HashSet();
        this.instances = new HashMap();
    }

    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    public final void discoverComponents(Bundle metadata) {
        String startupTag = this.context.getString(R.string.androidx_startup);
        if (metadata == null) {
            return;
        }
        try {
            // One in-progress set is shared by every top-level call. A component removes itself
            // once created, so the set is empty again between successful components.
            HashSet visiting = new HashSet();
            for (String key : metadata.keySet()) {
                String value = metadata.getString(key, null);
                if (startupTag.equals(value)) {
                    Class<?> clazz = Class.forName(key);
                    if (Initializer.class.isAssignableFrom(clazz)) {
                        this.discovered.add(clazz);
                    }
                }
            }
            for (Class component : (HashSet<Class>) this.discovered) {
                initializeComponent(component, visiting);
            }
        }
        catch (ClassNotFoundException e) {
            throw new StartupException(e);
        }
    }

    public final Object initializeComponent(Class component, HashSet currentDependencies) {
        boolean traceEnabled = androidx.tracing.Trace.isEnabled();
        try {
            if (traceEnabled) {
                Trace.beginSection(component.getSimpleName());
            }
            // Example: A depends on B and B depends on A. A is added, then B is added; B's
            // dependency A is found in the set and the IllegalStateException is thrown, then
            // wrapped in a StartupException by each enclosing initializeComponent.
            if (currentDependencies.contains(component)) {
                String message = String.format("Cannot initialize %s. Cycle detected.", component.getName());
                throw new IllegalStateException(message);
            }
            Object result;
            if (!instances.containsKey(component)) {
                currentDependencies.add(component);
                try {
                    Initializer initializer = (Initializer) component.getDeclaredConstructor().newInstance();
                    List dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class dependency : (List<Class>) dependencies) {
                            if (!instances.containsKey(dependency)) {
                                initializeComponent(dependency, currentDependencies);
                            }
                        }
                    }
                    // create runs only after every dependency is in instances, so it may rely on
                    // them being initialized.
                    result = initializer.create(this.context);
                    currentDependencies.remove(component);
                    this.instances.put(component, result);
                }
                catch (Throwable tr) {
                    throw new StartupException(tr);
                }
            } else {
                result = instances.get(component);
            }
            return result;
        }
        finally {
            Trace.endSection();
        }
    }
    static {
        lock = new Object();
    }

    public final Context context;
}
