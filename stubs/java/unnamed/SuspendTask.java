// Stand-in for a suspending body of the Firebase libraries, re-entered with its continuation.
package unnamed;

public interface SuspendTask {
    Object run(String session, int index, long startTime, PendingRequest request, RequestKey key,
            ContinuationBase continuation);
}
