/*
 * Resume holder for HomeRepository.markSeen. On resume it calls markSeen with null, 0 and itself.
 * The suspension marker passes through, and any other outcome is wrapped in K6.l_2.
 */
package app.feed2;

public final class MarkSeenContinuation extends Q6.c_2 {
    public int label;
    public Object result;
    public final HomeRepository this$0;

    public MarkSeenContinuation(HomeRepository repository,
                                O6.d_2 continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.this$0.markSeen(null, 0, this);
        if (outcome == P6.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new K6.l_2(outcome);
    }
}
