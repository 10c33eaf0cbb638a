/*
 * Resume holder for AuthRepository.currentSession, with stepOwner and token slots beside the
 * label. On resume it ORs the top bit into the label and calls currentSession with null and
 * itself. It passes the suspension marker through and wraps other outcomes in K6.l_2.
 */
package app.feed2;

import java.io.Serializable;

public final class CurrentSessionContinuation extends Q6.c_2 {
    public AuthRepository stepOwner;
    public String token;
    public int label;
    public Object result;
    public final AuthRepository this$0;

    public CurrentSessionContinuation(AuthRepository repository, O6.d_2 continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label = Integer.MIN_VALUE | this.label;
        Serializable outcome = this.this$0.currentSession(null, this);
        if (outcome == P6.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new K6.l_2(outcome);
    }
}
