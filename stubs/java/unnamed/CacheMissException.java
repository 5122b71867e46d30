// Stand-in for the Firestore library's exception, with its error code.
package unnamed;

public final class CacheMissException extends Exception {
    public final FirestoreErrorCode code;

    public CacheMissException(String message, FirestoreErrorCode code) {
        super(message);
        this.code = code;
    }
}
