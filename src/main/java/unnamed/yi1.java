package unnamed;

/** A pair of values; s81.D makes a map of pairs. */
public final class yi1 {
    public final Object a;
    public final Object b;

    public yi1(Object a, Object b) {
        this.a = a;
        this.b = b;
    }
}
