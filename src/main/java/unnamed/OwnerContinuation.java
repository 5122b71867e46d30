/*
 * A continuation that stores the value it is resumed with, sets the top bit of suspendState and
 * hands itself back to its owner's resume.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerContinuation extends ContinuationImpl {
    public Object result;
    public int suspendState;
    public final ContinuationOwner owner;

    public OwnerContinuation(ContinuationOwner continuationOwner, Continuation completion) {
        super(completion);
        this.owner = continuationOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.suspendState |= Integer.MIN_VALUE;
        return this.owner.resume(this);
    }
}
