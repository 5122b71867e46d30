// Stand-in for the fragment library's special-effects controller of a container: the pending
// effects of one container, run at once by completeAll.
package unnamed;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class ContainerEffects {
    private static final Map<ViewGroup, ContainerEffects> BY_CONTAINER = new WeakHashMap<>();

    public final List<Runnable> pending = new ArrayList<>();

    public static synchronized ContainerEffects forContainer(ViewGroup container, Object manager) {
        return BY_CONTAINER.computeIfAbsent(container, c -> new ContainerEffects());
    }

    public void completeAll() {
        List<Runnable> effects = new ArrayList<>(pending);
        pending.clear();
        for (Runnable effect : effects) {
            effect.run();
        }
    }
}
