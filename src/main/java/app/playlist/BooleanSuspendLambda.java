/*
 * Suspend lambda of arity two that hands back its Boolean argument: invoke unboxes it, create
 * copies it into a new instance, and invokeSuspend on that copy rethrows a failed result or
 * returns the stored value. There is no suspension point, so each call finishes before returning.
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
public final class BooleanSuspendLambda extends SuspendLambda implements Function2 {
    public boolean enabled;

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        BooleanSuspendLambda lambda = new BooleanSuspendLambda(2, continuation);
        lambda.enabled = (Boolean) value;
        return lambda;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        Boolean enabledValue = (Boolean) value;
        // Unboxing here makes a null argument fail before any copy is created.
        enabledValue.booleanValue();
        return ((BooleanSuspendLambda) create(enabledValue, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return enabled;
    }

    public BooleanSuspendLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
