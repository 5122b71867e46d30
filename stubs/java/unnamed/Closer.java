// Stand-in for the Kotlin runtime's enum entries factory.
package unnamed;

public abstract class Closer {
    public static <E> EntryList<E> entriesOf(E[] values) {
        return new EntryList<>(values);
    }
}
