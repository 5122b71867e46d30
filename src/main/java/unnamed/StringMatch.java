/*
 * Case-insensitive equality, plus a prefix test whose case handling the caller chooses.
 */
package unnamed;

public abstract class StringMatch {
    /** Equal ignoring case. */
    public static boolean matches(String value, String other) {
        return value.equalsIgnoreCase(other);
    }

    public static boolean startsWith(String value, String prefix, boolean ignoreCase) {
        // A prefix longer than value gives false rather than an exception.
        return value.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }
}
