// Stand-in for the Firestore library's serialized stage arguments: a list of values.
package unnamed;

import java.util.List;

public final class qz1 {
    public final List<ck2> a;

    public qz1(List<ck2> a) {
        this.a = a;
    }
}
