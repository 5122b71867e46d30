// Stand-in for the Firestore library's expression evaluator.
package unnamed;

public interface tm0 {
    Object invoke(zc1 document);
}
