// Stand-in for the Firestore library's query: a marker type, no members are used.
package unnamed;

public interface Query {
}
