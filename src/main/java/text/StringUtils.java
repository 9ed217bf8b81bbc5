package text;

/**
 * Small string helpers.
 */
public final class StringUtils {

    /** The two strings joined, e.g. ("Battery Level : ", "80%") gives "Battery Level : 80%". */
    public static String concat(String first, String second) {
        return first + second;
    }
}
