// Stand-in for the protobuf runtime's generated message: the generated code answers each method
// selector.
package unnamed;

public abstract class to0 extends u {
    public abstract Object h(ro0 method);
}
