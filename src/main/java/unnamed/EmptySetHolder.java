/*
 * A raw-typed, immutable empty set shared as a default value.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

public abstract class EmptySetHolder {
    public static final Set INSTANCE = Collections.emptySet();
}
