/*
 * Function2 block holding one string; given an R1.b_2, it writes that string under
 * AuthKeys.sessionKey as given, without the h7.n_2.m1 step SaveCredentials applies, and makes no
 * other call on it.
 */
package app.prefs;

import kotlin.jvm.functions.Function2;

public final class SaveSessionKey extends Q6.i_2 implements Function2 {

    public Object snapshot;
    public final String sessionKey;

    public SaveSessionKey(String sessionKey, O6.d_2 continuation) {
        super(2, continuation);
        this.sessionKey = sessionKey;
    }

    @Override
    public final O6.d_2 create(Object value, O6.d_2 continuation) {
        SaveSessionKey copy = new SaveSessionKey(sessionKey, continuation);
        copy.snapshot = value;
        return copy;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Each call gets its own copy that shares sessionKey but not snapshot, so repeated calls
        // never see one another's R1.b_2.
        SaveSessionKey copy = (SaveSessionKey) create((R1.b_2) value, (O6.d_2) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        copy.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        P6.a_2 coroutineSingletons = P6.a_2.COROUTINE_SUSPENDED;
        i6.c_2.O(result);
        R1.b_2 snapshot = (R1.b_2) this.snapshot;
        R1.e_2 preferenceKey = AuthKeys.apiKey;
        snapshot.e(AuthKeys.sessionKey, sessionKey);
        return kotlin.Unit.INSTANCE;
    }
}
