/*
 * String helpers that join two or three strings, put an int after a prefix, or append an int and a
 * suffix to a builder and return the builder's whole text.
 */
package unnamed;

public abstract class Concat {
    public static String joinThree(String first, String second, String third) {
        return first + second + third;
    }

    public static String join(String first, String second) {
        return first + second;
    }

    public static String joinInt(int number, String prefix) {
        return prefix + number;
    }

    public static String appendAndBuild(StringBuilder builder, int number, String suffix) {
        builder.append(number);
        builder.append(suffix);
        return builder.toString();
    }
}
