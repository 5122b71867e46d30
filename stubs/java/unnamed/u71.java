// Stand-in for a Firestore pipeline serialization context: a marker type, no members are used.
package unnamed;

public interface u71 {
}
