// Stand-in for the Firestore library's document snapshot.
package unnamed;

public interface DocumentSnapshotResult {
    boolean exists();

    // True when the cache holds a record of this document, even one that says it is missing.
    boolean isFromCache();
}
