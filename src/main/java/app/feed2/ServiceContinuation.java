/*
 * Resume holder for the static LikedSongsManager.load, with stepOwner and name slots beside the
 * label. On resume the continuation is the first argument, null the second and the manager the
 * last, and the result is returned unwrapped.
 */
package app.feed2;

public final class ServiceContinuation extends Q6.c_2 {
    public LikedSongsManager stepOwner;
    public String name;
    public int label;
    public Object result;
    public final LikedSongsManager this$0;

    public ServiceContinuation(LikedSongsManager manager,
                               O6.d_2 continuation) {
        super(continuation);
        this.this$0 = manager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return LikedSongsManager.load(this, null, this.this$0);
    }
}
