// Stand-in for the Kotlin runtime's result check: a failed result, carried as its Throwable, is
// thrown; any other result returns.
package unnamed;

public abstract class hp2 {
    public static void S(Object result) {
        if (result instanceof Throwable) {
            throw hp2.<RuntimeException>rethrow((Throwable) result);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
