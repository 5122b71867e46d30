// Stand-in for a pending request of the Firebase libraries: a marker type, no members are used.
package unnamed;

public interface PendingRequest {
}
