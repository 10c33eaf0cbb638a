/*
 * Given an R1.b_2, the block makes a single e call with enabled and touches nothing else; the
 * constructor fixes arity 2 and stores the flag.
 */
package app.prefs;

import kotlin.jvm.functions.Function2;

/**
 * Edit block writing its boolean to the wavy seekbar key.
 */
public final class SetWavySeekbar extends Q6.i_2 implements Function2 {

    public Object snapshot;
    public final boolean enabled;

    public SetWavySeekbar(boolean enabled, O6.d_2 continuation) {
        super(2, continuation);
        this.enabled = enabled;
    }

    @Override
    public final O6.d_2 create(Object value, O6.d_2 continuation) {
        // The copy reuses enabled and takes completion, holding value as the snapshot
        // invokeSuspend reads.
        SetWavySeekbar copy = new SetWavySeekbar(enabled, continuation);
        copy.snapshot = value;
        return copy;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Never changes this instance: a fresh copy runs synchronously and Unit comes back; a
        // value that is not an R1.b_2 fails the cast.
        SetWavySeekbar copy = (SetWavySeekbar) create((R1.b_2) value, (O6.d_2) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        copy.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        P6.a_2 coroutineSingletons = P6.a_2.COROUTINE_SUSPENDED;
        i6.c_2.O(result);
        R1.b_2 snapshot = (R1.b_2) this.snapshot;
        // Writes the wavy seekbar key.
        snapshot.e(PlaybackKeys.wavySeekbarEnabled, enabled);
        return kotlin.Unit.INSTANCE;
    }
}
