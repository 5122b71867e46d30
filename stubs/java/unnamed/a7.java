// Stand-in for the Firestore library's argument list builder.
package unnamed;

import java.util.Arrays;

public abstract class a7 {
    public static qz1 t0(ck2[] values) {
        return new qz1(Arrays.asList(values.clone()));
    }
}
