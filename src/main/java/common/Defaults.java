/*
 * Plain holder. The constructor only records kind, and nothing in this class assigns instance.
 */
package common;

/**
 * The defaults every Table shares: one instance, made by the first Table constructed and reused
 * by all later ones.
 */
public final class Defaults {
    /** The shared instance, or null until the first Table is constructed. */
    public static Defaults instance;

    /** The kind of defaults this instance holds (Table asks for 11). */
    public final int kind;

    public Defaults(int kind) {
        this.kind = kind;
    }
}
