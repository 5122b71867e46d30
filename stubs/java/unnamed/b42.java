// Stand-in for the Firestore library's pipeline stage: a named step with its options.
package unnamed;

import java.util.List;

public abstract class b42 {
    public final String a;
    public final wx0 b;

    public b42(String name, wx0 options) {
        this.a = name;
        this.b = options;
    }

    /** Runs the stage over its input. */
    public abstract List c(bv1 scope, List input);

    /** The stage's arguments, serialized. */
    public abstract qz1 a(u71 scope);

    /** The stage as text. */
    public abstract String b();
}
