package unnamed;

public abstract class s62 {
    /** Replaces every occurrence of target. */
    public static String t0(String value, String target, String replacement) {
        return value.replace(target, replacement);
    }
}
