// Stand-in for the Firestore library's key set: equal when the sets are.
package unnamed;

import java.util.Set;

public final class lv0 {
    public final Set a;

    public lv0(Set a) {
        this.a = a;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof lv0 && a.equals(((lv0) other).a);
    }

    @Override
    public int hashCode() {
        return a.hashCode();
    }
}
