/*
 * Resume holder for HomeRepository.buildFeed. Each resume sets the label's top bit and re-enters
 * the static buildFeed with null arguments and itself. It returns the suspension marker unchanged
 * and wraps any other outcome in K6.l_2.
 */
package app.feed2;

public final class BuildFeedContinuation extends Q6.c_2 {
    public int label;
    public Object result;
    public final HomeRepository this$0;

    public BuildFeedContinuation(HomeRepository repository,
                                 O6.d_2 continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object outcome = HomeRepository.buildFeed(this.this$0, null, null, this);
        if (outcome == P6.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new K6.l_2(outcome);
    }
}
