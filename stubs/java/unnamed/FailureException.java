// Stand-in for a failure of the Firebase libraries, thrown unchecked.
package unnamed;

public final class FailureException extends RuntimeException {
}
