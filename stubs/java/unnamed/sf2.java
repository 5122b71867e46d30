// Stand-in for the protobuf runtime's exception for a message missing required fields.
package unnamed;

public final class sf2 extends RuntimeException {
    public sf2() {
        super("Message was missing required fields.");
    }
}
