// Stand-in for the Kotlin runtime's require() failure.
package unnamed;

public abstract class ArgumentErrors {
    public static void raise(String message) {
        throw new IllegalArgumentException(message);
    }
}
