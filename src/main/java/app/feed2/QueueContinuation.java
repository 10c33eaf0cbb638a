/*
 * Resume holder for ScrobbleRepository.flushQueue, with a stepOwner slot beside the label. It sets
 * the label's top bit and returns flushQueue's result without wrapping.
 */
package app.feed2;

public final class QueueContinuation extends Q6.c_2 {
    public ScrobbleRepository stepOwner;
    public int label;
    public Object result;
    public final ScrobbleRepository this$0;

    public QueueContinuation(ScrobbleRepository repository,
                             O6.d_2 continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.flushQueue(this);
    }
}
