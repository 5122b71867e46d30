// Stand-in for a Firestore pipeline evaluation context: a marker type, no members are used.
package unnamed;

public interface bv1 {
}
