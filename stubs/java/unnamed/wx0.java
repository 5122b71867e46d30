// Stand-in for the Firestore library's stage options: equal when their values are.
package unnamed;

public final class wx0 {
    public final Object a;

    public wx0(Object a) {
        this.a = a;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof wx0 && a.equals(((wx0) other).a);
    }

    @Override
    public int hashCode() {
        return a.hashCode();
    }
}
