/*
 * Resume holder for HomeRepository.syncHome, with a query slot beside the label. On resume it
 * calls syncHome with null and itself. The suspension marker is returned as is, and other outcomes
 * are wrapped in K6.l_2.
 */
package app.feed2;

public final class SyncHomeContinuation extends Q6.c_2 {
    public HomeRepository stepOwner;
    public String query;
    public int label;
    public Object result;
    public final HomeRepository this$0;

    public SyncHomeContinuation(HomeRepository repository,
                                O6.d_2 continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.this$0.syncHome(null, this);
        if (outcome == P6.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new K6.l_2(outcome);
    }
}
