package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public abstract class us {
    /** The first n items. */
    public static List K0(int n, Iterable items) {
        List list = new ArrayList();
        for (Object item : items) {
            if (list.size() >= n) {
                break;
            }
            list.add(item);
        }
        return list;
    }

    /** A sorted copy; equal items keep their order. */
    public static List J0(Iterable items, Comparator comparator) {
        List list = O0(items);
        list.sort(comparator);
        return list;
    }

    /** A copy in iteration order. */
    public static List O0(Iterable items) {
        List list = new ArrayList();
        for (Object item : items) {
            list.add(item);
        }
        return list;
    }
}
