// Stand-in for the Firestore library's error codes.
package unnamed;

public enum FirestoreErrorCode {
    UNAVAILABLE
}
