/*
 * Resume holder for HomeRepository.findSection, carrying stepOwner, key, name and step slots
 * beside the label. On resume the argument order is 0, then this continuation, then two nulls. A
 * suspended result passes through unchanged; anything else is wrapped in K6.l_2.
 */
package app.feed2;

import java.io.Serializable;

public final class FindSectionContinuation extends Q6.c_2 {
    public HomeRepository stepOwner;
    public String key;
    public String name;
    public int label;
    public int step;
    public Object result;
    public final HomeRepository this$0;

    public FindSectionContinuation(HomeRepository repository,
                                   O6.d_2 continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Serializable outcome = this.this$0.findSection(0, this, null, null);
        if (outcome == P6.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new K6.l_2(outcome);
    }
}
