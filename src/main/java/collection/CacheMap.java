package collection;

import java.util.HashMap;

/**
 * A cache keyed by name. A parcel table and every table sliced from it share the same three
 * caches.
 */
public final class CacheMap extends HashMap<String, Object> {
}
