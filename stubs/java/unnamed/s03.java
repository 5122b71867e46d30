// Stand-in for the protobuf runtime's null check.
package unnamed;

public abstract class s03 {
    public static void j(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }
}
