// Stand-in for the protobuf runtime's schema registry. Message schemas come from the protobuf
// runtime, which is not in this build.
package unnamed;

public final class Protobuf {
    public static final Protobuf INSTANCE = new Protobuf();

    public Schema schemaFor(Class<?> messageType) {
        throw new UnsupportedOperationException("No protobuf schema for " + messageType.getName());
    }

    public interface Schema {
        void mergeFrom(Object to, Object from);

        void makeImmutable(Object message);
    }
}
