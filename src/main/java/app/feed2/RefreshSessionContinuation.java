/*
 * Resume holder for AuthRepository.refreshSession, with stepOwner and token slots beside the
 * label. On resume it calls refreshSession with null and itself and returns that result unwrapped.
 */
package app.feed2;

public final class RefreshSessionContinuation extends Q6.c_2 {
    public AuthRepository stepOwner;
    public String token;
    public int label;
    public Object result;
    public final AuthRepository this$0;

    public RefreshSessionContinuation(AuthRepository repository, O6.d_2 continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshSession(null, this);
    }
}
