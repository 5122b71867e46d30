// Stand-in for the Firestore library's document set: a marker type, no members are used.
package unnamed;

public interface DocumentSet {
}
