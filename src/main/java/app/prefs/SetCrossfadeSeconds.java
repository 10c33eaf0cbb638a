/*
 * Function2 block capturing an int; given an R1.b_2, it passes that int with the bounds 1 and 10
 * to U0.d_2.y and stores the boxed result under PlaybackKeys.crossfadeSeconds.
 */
package app.prefs;

import kotlin.jvm.functions.Function2;

public final class SetCrossfadeSeconds extends Q6.i_2 implements Function2 {

    public Object snapshot;
    public final int seconds;

    public SetCrossfadeSeconds(int seconds, O6.d_2 continuation) {
        super(2, continuation);
        this.seconds = seconds;
    }

    @Override
    public final O6.d_2 create(Object value, O6.d_2 continuation) {
        // seconds is copied unchanged; no bounding happens until the copy's invokeSuspend runs.
        SetCrossfadeSeconds copy = new SetCrossfadeSeconds(seconds, continuation);
        copy.snapshot = value;
        return copy;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Each call runs on its own copy, so calls with different R1.b_2 objects share only
        // seconds.
        SetCrossfadeSeconds copy = (SetCrossfadeSeconds) create((R1.b_2) value, (O6.d_2) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        copy.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        P6.a_2 coroutineSingletons = P6.a_2.COROUTINE_SUSPENDED;
        i6.c_2.O(result);
        R1.b_2 snapshot = (R1.b_2) this.snapshot;
        R1.e_2 preferenceKey = PlaybackKeys.dynamicNowPlaying;
        // Stored value is limited to 1..10 seconds.
        snapshot.e(PlaybackKeys.crossfadeSeconds, new Integer(U0.d_2.y(seconds, 1, 10)));
        return kotlin.Unit.INSTANCE;
    }
}
