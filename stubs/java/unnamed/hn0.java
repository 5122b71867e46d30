// Stand-in for the Kotlin runtime's two-argument function.
package unnamed;

public interface hn0 {
    Object invoke(Object first, Object second);
}
