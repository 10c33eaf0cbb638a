package app.playback2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended loadQueue call so it can resume where it stopped.
 */
public final class LoadQueueContinuation extends ContinuationImpl {
    public QueueManager L$0;
    public Object result;
    public int label;
    public final QueueManager this$0;

    public LoadQueueContinuation(QueueManager queueManager, Continuation continuation) {
        super(continuation);
        this.this$0 = queueManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit tells loadQueue it is being resumed rather than freshly called.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadQueue(null, this);
    }
}
