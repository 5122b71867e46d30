// Stand-in for the fragment library's context of a fragment transaction: the manager it runs in.
package unnamed;

public class FragmentContext {
    public Object manager;
}
