// Stand-in for the fragment library's state manager of one fragment; the fragment library moves
// the fragment to its expected state in updateState.
package unnamed;

public abstract class FragmentStateHolder {
    public HostedFragment fragment;

    public abstract void updateState();
}
