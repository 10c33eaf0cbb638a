/*
 * Resume holder for the static HomeRepository.warmUp, passing the repository first, then null,
 * then itself. The suspension marker returns unchanged, while other outcomes are wrapped in
 * K6.l_2.
 */
package app.feed2;

public final class WarmUpContinuation extends Q6.c_2 {
    public int label;
    public Object result;
    public final HomeRepository this$0;

    public WarmUpContinuation(HomeRepository repository,
                              O6.d_2 continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object outcome = HomeRepository.warmUp(this.this$0, null, this);
        if (outcome == P6.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new K6.l_2(outcome);
    }
}
