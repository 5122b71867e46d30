// Stand-in for the Kotlin runtime's object reference cell.
package unnamed;

public final class fr1 {
    public Object a;
}
