/*
 * Function2 block that, given an R1.b_2, calls its b() and then clear() on its field a; unlike the
 * sibling blocks it names no AuthKeys or PlaybackKeys key.
 */
package app.prefs;

import kotlin.jvm.functions.Function2;

public final class ClearSessionAction extends Q6.i_2 implements Function2 {

    public Object snapshot;

    public ClearSessionAction(int arity, O6.d_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final O6.d_2 create(Object value, O6.d_2 continuation) {
        // The copy always gets arity 2, whatever this instance was built with, and holds value as
        // the snapshot invokeSuspend reads.
        ClearSessionAction copy = new ClearSessionAction(2, continuation);
        copy.snapshot = value;
        return copy;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        ClearSessionAction copy = (ClearSessionAction) create((R1.b_2) value, (O6.d_2) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        copy.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        P6.a_2 coroutineSingletons = P6.a_2.COROUTINE_SUSPENDED;
        i6.c_2.O(result);
        R1.b_2 snapshot = (R1.b_2) this.snapshot;
        snapshot.b();
        snapshot.a.clear();
        return kotlin.Unit.INSTANCE;
    }
}
