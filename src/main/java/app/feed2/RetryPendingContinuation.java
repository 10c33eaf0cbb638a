/*
 * Resume holder for ScrobbleRepository.retryPending, with stepOwner and key slots beside the
 * label. On resume it calls retryPending with three nulls and itself and returns that result
 * without wrapping.
 */
package app.feed2;

public final class RetryPendingContinuation extends Q6.c_2 {
    public ScrobbleRepository stepOwner;
    public String key;
    public int label;
    public Object result;
    public final ScrobbleRepository this$0;

    public RetryPendingContinuation(ScrobbleRepository repository,
                                    O6.d_2 continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.retryPending(null, null, null, this);
    }
}
