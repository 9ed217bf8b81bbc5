/*
 * Appends two strings to a caller's builder; text already in it stays, so concat on a builder
 * holding "a" with "b" and "c" returns "abc".
 */
package text;

/** String building helpers. */
public final class Strings {
    private Strings() {
    }

    /** Appends first and second to the builder and returns the whole builder's text. */
    public static String concat(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
