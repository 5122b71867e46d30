// Stand-in for the protobuf runtime's schema registry. Message schemas come from the protobuf
// runtime, which is not in this build.
package unnamed;

public final class tn1 {
    public static final tn1 c = new tn1();

    public Schema a(Class<?> messageType) {
        throw new UnsupportedOperationException("No protobuf schema for " + messageType.getName());
    }

    public interface Schema {
        void a(Object to, Object from);

        void b(Object message);
    }
}
