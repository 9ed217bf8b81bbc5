/*
 * Abstract base that stores three caches and declares the field-level operations. All reading and
 * writing is left to subclasses.
 */
package app.parcel;

import collection.CacheMap;

/**
 * A table of fields in a parcel, each field a header (its size and its id) followed by its data.
 * Writers start fields in turn; readers seek a field by id and slice nested tables out of it.
 */
public abstract class ParcelBase {
    public final CacheMap firstCache;
    public final CacheMap secondCache;
    public final CacheMap thirdCache;

    /**
     * The maps are kept as passed, not copied, so tables built over the same maps see each other's
     * entries.
     */
    public ParcelBase(CacheMap firstCache, CacheMap secondCache, CacheMap thirdCache) {
        this.firstCache = firstCache;
        this.secondCache = secondCache;
        this.thirdCache = thirdCache;
    }

    /** Starts writing the field with the given id. */
    public abstract void startTable(int id);

    /** A table over the nested fields of the current field. */
    public abstract ParcelBase slice();

    /** Moves to the field with the given id; false if the table has no such field. */
    public abstract boolean seek(int id);
}
