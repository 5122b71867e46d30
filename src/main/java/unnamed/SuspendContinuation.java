/*
 * Continuation for a suspending SuspendTask.run call. It stores the resumed result and the locals
 * that run keeps across suspension points, and on resume calls run again, passing itself as the
 * continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public final SuspendTask body;
    public Object result;
    public int labelBits;
    public String session;
    public PendingRequest request;
    public int index;
    public long startTime;
    public RequestKey key;

    public SuspendContinuation(SuspendTask body, Continuation completion) {
        super(completion);
        this.body = body;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of labelBits follows the Kotlin coroutine convention that run is
        // being re-entered from a resume. run then uses the saved fields rather than its
        // placeholder null and zero arguments.
        this.labelBits |= Integer.MIN_VALUE;
        return this.body.run(null, 0, 0L, null, null, this);
    }
}
