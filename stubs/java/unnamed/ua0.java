// Stand-in for the Firestore library's boolean expression.
package unnamed;

public interface ua0 {
    /** The expression's evaluator in that context. */
    tm0 c(bv1 scope);

    /** The expression, serialized. */
    ck2 e(u71 scope);

    /** The expression as text. */
    String a();
}
