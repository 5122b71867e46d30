// Stand-in for a Firestore document: a marker type, no members are used.
package unnamed;

public interface zc1 {
}
