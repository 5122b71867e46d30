// Stand-in for the protobuf runtime's generated message; the generated code supplies the members.
package unnamed;

public abstract class GeneratedMessageLite extends AbstractMessageLite {
    /** True while the instance is mutable. */
    public abstract boolean isMutable();

    /** A new mutable instance. */
    public abstract GeneratedMessageLite newMutableInstance();

    /** Makes the instance immutable. */
    public abstract void makeImmutable();

    /** Answers a method selector. */
    public abstract Object dynamicMethod(MethodToInvoke method);

    /** Whether all required fields are set, as the message itself answers. */
    public static boolean isInitialized(GeneratedMessageLite message, boolean memoize) {
        return !Boolean.FALSE.equals(message.dynamicMethod(MethodToInvoke.GET_MEMOIZED_IS_INITIALIZED));
    }
}
