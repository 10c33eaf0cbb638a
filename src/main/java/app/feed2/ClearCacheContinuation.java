/*
 * Resume holder for HomeRepository.clearCache: it sets the label's top bit and returns
 * clearCache's result as is, with no wrapping.
 */
package app.feed2;

public final class ClearCacheContinuation extends Q6.c_2 {
    public int label;
    public Object result;
    public final HomeRepository this$0;

    public ClearCacheContinuation(HomeRepository repository,
                                  O6.d_2 continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.clearCache(this);
    }
}
