/*
 * Function2 block carrying four strings; given an R1.b_2, it passes each through h7.n_2.m1 and
 * toString, writes it under the matching AuthKeys key, and finally writes Boolean.FALSE to
 * guestMode.
 */
package app.prefs;

import kotlin.jvm.functions.Function2;

public final class SaveCredentials extends Q6.i_2 implements Function2 {

    public Object snapshot;
    public final String apiKey;
    public final String apiSecret;
    public final String sessionKey;
    public final String username;

    /**
     * Argument order is username, sessionKey, apiKey, apiSecret, unlike the field order; create
     * passes the fields back in this order, so swapping two arguments files each value under the
     * other's key.
     */
    public SaveCredentials(
            String username,
            String sessionKey,
            String apiKey,
            String apiSecret,
            O6.d_2 continuation) {
        super(2, continuation);
        this.username = username;
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.sessionKey = sessionKey;
    }

    @Override
    public final O6.d_2 create(Object value, O6.d_2 continuation) {
        // The copy carries the same four strings, so every invocation writes the values captured
        // at construction, with value as its own snapshot.
        SaveCredentials copy = new SaveCredentials(username, sessionKey, apiKey, apiSecret, continuation);
        copy.snapshot = value;
        return copy;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        SaveCredentials copy = (SaveCredentials) create((R1.b_2) value, (O6.d_2) completion);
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
        snapshot.e(AuthKeys.username, h7.n_2.m1(username).toString());
        snapshot.e(AuthKeys.sessionKey, h7.n_2.m1(sessionKey).toString());
        snapshot.e(AuthKeys.apiKey, h7.n_2.m1(apiKey).toString());
        snapshot.e(AuthKeys.apiSecret, h7.n_2.m1(apiSecret).toString());
        snapshot.e(AuthKeys.guestMode, Boolean.FALSE);
        return kotlin.Unit.INSTANCE;
    }
}
