package app.playback2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended saveQueue call so it can resume where it stopped.
 */
public final class SaveQueueContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final QueueManager this$0;

    public SaveQueueContinuation(QueueManager queueManager, Continuation continuation) {
        super(continuation);
        this.this$0 = queueManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit tells saveQueue it is being resumed rather than freshly called.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.saveQueue(null, this);
    }
}
