// Stand-in for the Kotlin runtime's suspend lambda base: the compiled body supplies create and
// invokeSuspend.
package unnamed;

public abstract class r92 implements vw {
    public final int arity;
    public final vw completion;

    public r92(int arity, vw completion) {
        this.arity = arity;
        this.completion = completion;
    }

    public abstract vw create(Object input, vw completion);

    public abstract Object invokeSuspend(Object result);
}
