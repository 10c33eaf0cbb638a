/*
 * Resume holder for HomeRepository.loadSection, carrying stepOwner and step slots beside the
 * label. On resume it calls loadSection with 0 and itself. It returns the suspension marker
 * unchanged and wraps any other outcome in K6.l_2.
 */
package app.feed2;

public final class LoadSectionContinuation extends Q6.c_2 {
    public HomeRepository stepOwner;
    public int label;
    public int step;
    public Object result;
    public final HomeRepository this$0;

    public LoadSectionContinuation(HomeRepository repository,
                                   O6.d_2 continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.this$0.loadSection(0, this);
        if (outcome == P6.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new K6.l_2(outcome);
    }
}
