/*
 * Resume holder for AuthRepository.signIn, with email, login and password slots beside the label.
 * On resume it calls signIn with two nulls and itself and returns that result unwrapped.
 */
package app.feed2;

public final class SignInContinuation extends Q6.c_2 {
    public AuthRepository stepOwner;
    public String email;
    public Long login;
    public String password;
    public int label;
    public Object result;
    public final AuthRepository this$0;

    public SignInContinuation(AuthRepository repository, O6.d_2 continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.signIn(null, null, this);
    }
}
