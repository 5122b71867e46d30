// Stand-in for the protobuf runtime's exception for a message missing required fields.
package unnamed;

public final class UninitializedMessageException extends RuntimeException {
    public UninitializedMessageException() {
        super("Message was missing required fields.");
    }
}
