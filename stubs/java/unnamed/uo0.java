// Stand-in for the protobuf runtime's generated message as its builder sees it; the generated code
// supplies the members.
package unnamed;

public abstract class uo0 {
    /** True while the instance is mutable. */
    public abstract boolean g();

    /** A new mutable instance. */
    public abstract uo0 i();

    /** Makes the instance immutable. */
    public abstract void h();

    /** Answers a method selector. */
    public abstract Object c(ro0 method);

    /** Whether all required fields are set, as the message itself answers. */
    public static boolean f(uo0 message, boolean memoize) {
        return !Boolean.FALSE.equals(message.c(ro0.GET_MEMOIZED_IS_INITIALIZED));
    }
}
