// Stand-in for the Firestore library's value.
package unnamed;

public interface ck2 {
    /** The value as a boolean. */
    boolean J();
}
