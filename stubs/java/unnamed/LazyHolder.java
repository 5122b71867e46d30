// Stand-in for the Kotlin runtime's lazy value: computed once, on the first getValue.
package unnamed;

import java.util.function.Supplier;

public final class LazyHolder {
    private Supplier<?> initializer;
    private Object value;

    public LazyHolder(Supplier<?> initializer) {
        this.initializer = initializer;
    }

    public synchronized Object getValue() {
        if (initializer != null) {
            value = initializer.get();
            initializer = null;
        }
        return value;
    }
}
