/*
 * Resume holder for HomeRepository.loadPage, with key, limit and page slots beside the label. On
 * resume it calls loadPage with two zeros, null and itself. A suspension marker goes back
 * unchanged; other outcomes are wrapped in K6.l_2.
 */
package app.feed2;

public final class LoadPageContinuation extends Q6.c_2 {
    public HomeRepository stepOwner;
    public String key;
    public int limit;
    public int page;
    public int label;
    public Object result;
    public final HomeRepository this$0;

    public LoadPageContinuation(HomeRepository repository,
                                O6.d_2 continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.this$0.loadPage(0, 0, null, this);
        if (outcome == P6.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new K6.l_2(outcome);
    }
}
