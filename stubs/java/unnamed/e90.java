// Stand-in for the Firestore library's evaluation result; its value is null when there is none.
package unnamed;

public interface e90 {
    ck2 a();
}
