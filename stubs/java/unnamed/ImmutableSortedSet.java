// Stand-in for the Firestore library's key set: equal when the sets are.
package unnamed;

import java.util.Set;

public final class ImmutableSortedSet {
    public final Set a;

    public ImmutableSortedSet(Set a) {
        this.a = a;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ImmutableSortedSet && a.equals(((ImmutableSortedSet) other).a);
    }

    @Override
    public int hashCode() {
        return a.hashCode();
    }
}
