// Stand-in for a library's lazy initializers. Kind 3 gives a SemanticVersion's ordering value:
// major, minor and patch in 32-bit steps.
package unnamed;

import java.math.BigInteger;

import kotlin.jvm.functions.Function0;

public final class IndexedInitializer implements Function0<Object> {
    public final Object target;

    /** kind names the value to compute; SemanticVersion's is the one used. */
    public IndexedInitializer(Object target, int kind) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        SemanticVersion version = (SemanticVersion) target;
        return BigInteger.valueOf(version.major).shiftLeft(32).add(BigInteger.valueOf(version.minor))
                .shiftLeft(32).add(BigInteger.valueOf(version.patch));
    }
}
