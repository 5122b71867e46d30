// Stand-in for the fragment library's special-effects controller of a container. The fragment
// library's animations and transitions are not in this build, so no effect is ever pending and
// completeAll has nothing to run.
package unnamed;

import android.view.ViewGroup;

public final class ContainerEffects {
    public static ContainerEffects forContainer(ViewGroup container, Object manager) {
        return new ContainerEffects();
    }

    public void completeAll() {
    }
}
