// Stand-in for the protobuf runtime's argument failure.
package unnamed;

public abstract class t {
    public static void g(String message) {
        throw new IllegalArgumentException(message);
    }
}
