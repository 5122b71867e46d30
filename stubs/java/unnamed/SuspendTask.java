// Stand-in for a suspending body of the Firebase libraries, re-entered with its continuation.
package unnamed;

import kotlin.coroutines.Continuation;

public interface SuspendTask {
    Object run(String session, int index, long startTime, PendingRequest request, RequestKey key,
            Continuation continuation);
}
