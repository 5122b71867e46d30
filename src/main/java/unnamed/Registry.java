/*
 * Holds a lock, an item list and a closed flag; the constructor uses neither of its arguments.
 */
package unnamed;

import java.util.ArrayList;

public final class Registry {
    public final Object lock = new Object();
    public final ArrayList items = new ArrayList<>();
    public boolean closed;

    public Registry(ExecutionScope scope, EventSink sink) {}

}
