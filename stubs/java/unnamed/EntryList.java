// Stand-in for the Kotlin runtime's enum entries list: an unmodifiable list of an enum's
// constants in declaration order.
package unnamed;

import java.util.AbstractList;

public final class EntryList<E> extends AbstractList<E> {
    private final E[] entries;

    public EntryList(E[] entries) {
        this.entries = entries.clone();
    }

    @Override
    public E get(int index) {
        return entries[index];
    }

    @Override
    public int size() {
        return entries.length;
    }
}
