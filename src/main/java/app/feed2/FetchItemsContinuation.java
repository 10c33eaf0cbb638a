/*
 * Resume holder for HomeRepository.fetchItems, carrying stepOwner and step slots beside the label.
 * Each resume re-enters the static fetchItems with two nulls, two zeros and itself. A suspension
 * marker returns unchanged; any other outcome comes back wrapped in K6.l_2.
 */
package app.feed2;

public final class FetchItemsContinuation extends Q6.c_2 {
    public HomeRepository stepOwner;
    public int label;
    public int step;
    public Object result;
    public final HomeRepository this$0;

    public FetchItemsContinuation(HomeRepository repository,
                                  O6.d_2 continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object outcome = HomeRepository.fetchItems(this.this$0, null, null, 0, 0, this);
        if (outcome == P6.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new K6.l_2(outcome);
    }
}
