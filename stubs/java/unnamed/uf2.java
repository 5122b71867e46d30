// Stand-in for the Kotlin runtime's Unit.
package unnamed;

public final class uf2 {
    public static final uf2 a = new uf2();

    private uf2() {}
}
