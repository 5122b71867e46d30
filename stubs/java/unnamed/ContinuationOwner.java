// Stand-in for a suspending body of the Firebase libraries, re-entered with its continuation.
package unnamed;

import kotlin.coroutines.Continuation;

public interface ContinuationOwner {
    Object resume(Continuation continuation);
}
