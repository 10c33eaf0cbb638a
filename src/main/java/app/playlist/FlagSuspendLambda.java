/*
 * Boolean identity lambda for a two-argument suspend call: each invoke builds a fresh copy through
 * create, stores the argument in flag and runs invokeSuspend, which rethrows a failure result and
 * otherwise returns flag, boxed again. Nothing suspends, so the result comes back directly from
 * invoke.
 */
package app.playlist;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Suspend lambda that returns its Boolean argument unchanged.
 */
public final class FlagSuspendLambda extends SuspendLambda implements Function2 {
    /**
     * Written only by create on the copy; the instance that receives invoke keeps its own value.
     */
    public boolean flag;

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        FlagSuspendLambda lambda = new FlagSuspendLambda(2, continuation);
        lambda.flag = (Boolean) value;
        return lambda;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        Boolean flagValue = (Boolean) value;
        flagValue.booleanValue();
        return ((FlagSuspendLambda) create(flagValue, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return flag;
    }

    public FlagSuspendLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
