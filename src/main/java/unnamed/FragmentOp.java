/*
 * Mutable record of one fragment operation: an index, the owning fragment, four animation ids, a
 * detached flag, and the current and target lifecycle stages.
 */
package unnamed;

public final class FragmentOp {

    public LifecycleStage currentState;
    public int enterAnim;
    public int exitAnim;
    public int popEnterAnim;
    public int popExitAnim;
    public int index;
    public boolean detached;
    public HostedFragment owner;
    public LifecycleStage targetState;

    /**
     * The third argument is ignored. This form marks the op detached, while the two-argument form
     * marks it attached; both start the current and target stages at RESUMED.
     */
    public FragmentOp(int index, HostedFragment owner, int unused) {
        this.index = index;
        this.owner = owner;
        this.detached = true;
        LifecycleStage resumed = LifecycleStage.RESUMED;
        this.currentState = resumed;
        this.targetState = resumed;
    }

    public FragmentOp(HostedFragment owner, int index) {
        this.index = index;
        this.owner = owner;
        this.detached = false;
        LifecycleStage resumed = LifecycleStage.RESUMED;
        this.currentState = resumed;
        this.targetState = resumed;
    }

    /**
     * Every field keeps its default here, so both stages are null and owner is null.
     */
    public FragmentOp() {}

}
