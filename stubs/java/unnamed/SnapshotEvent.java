// Stand-in for a Firestore library snapshot event: a marker type, no members are used.
package unnamed;

public interface SnapshotEvent {
}
