/*
 * Function2 block that, given an R1.b_2, calls d on the username, apiKey and apiSecret keys, then
 * writes Boolean.FALSE to guestMode; sessionKey is the only AuthKeys entry it leaves alone.
 */
package app.prefs;

import kotlin.jvm.functions.Function2;

public final class ResetCredentials extends Q6.i_2 implements Function2 {

    public Object snapshot;

    public ResetCredentials(int arity, O6.d_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final O6.d_2 create(Object value, O6.d_2 continuation) {
        ResetCredentials copy = new ResetCredentials(2, continuation);
        copy.snapshot = value;
        return copy;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        ResetCredentials copy = (ResetCredentials) create((R1.b_2) value, (O6.d_2) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        copy.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        P6.a_2 coroutineSingletons = P6.a_2.COROUTINE_SUSPENDED;
        i6.c_2.O(result);
        R1.b_2 snapshot = (R1.b_2) this.snapshot;
        snapshot.d(AuthKeys.username);
        snapshot.d(AuthKeys.apiKey);
        snapshot.d(AuthKeys.apiSecret);
        snapshot.e(AuthKeys.guestMode, Boolean.FALSE);
        return kotlin.Unit.INSTANCE;
    }
}
