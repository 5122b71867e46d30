package unnamed;

import java.util.Collection;

public abstract class ws {
    /** The size of a Collection, else the default: a capacity hint. */
    public static int o0(Iterable items, int defaultSize) {
        return items instanceof Collection ? ((Collection) items).size() : defaultSize;
    }
}
