// Stand-in for the Firestore library's document snapshot.
package unnamed;

public interface DocumentSnapshotResult {
    boolean exists();

    boolean isFromCache();
}
