/*
 * Resume holder for HomeRepository.refresh, with key and force slots beside the label. On resume
 * it calls refresh with null, false and itself. The suspension marker is returned directly, and
 * any other outcome is wrapped in K6.l_2.
 */
package app.feed2;

public final class HomeRefreshContinuation extends Q6.c_2 {
    public HomeRepository stepOwner;
    public String key;
    public boolean force;
    public int label;
    public Object result;
    public final HomeRepository this$0;

    public HomeRefreshContinuation(HomeRepository repository,
                                   O6.d_2 continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.this$0.refresh(null, false, this);
        if (outcome == P6.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new K6.l_2(outcome);
    }
}
