// Stand-in for a suspending body of the Firebase libraries, re-entered with its continuation.
package unnamed;

public interface ContinuationOwner {
    Object resume(ContinuationBase continuation);
}
