// Stand-in for a snapshot listener interface of the Firestore library.
package unnamed;

public interface CompletionCallback {
    void onSnapshot(SnapshotEvent event);
}
