/*
 * Function2 block capturing one boolean; given an R1.b_2, it stores that boolean under
 * PlaybackKeys.downloadLyrics with a single e call.
 */
package app.prefs;

import kotlin.jvm.functions.Function2;

public final class SetDownloadLyrics extends Q6.i_2 implements Function2 {

    public Object snapshot;
    public final boolean enabled;

    public SetDownloadLyrics(boolean enabled, O6.d_2 continuation) {
        super(2, continuation);
        this.enabled = enabled;
    }

    @Override
    public final O6.d_2 create(Object value, O6.d_2 continuation) {
        // The copy keeps this block's enabled value, takes the new completion, and holds value as
        // its snapshot.
        SetDownloadLyrics copy = new SetDownloadLyrics(enabled, continuation);
        copy.snapshot = value;
        return copy;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // value must be an R1.b_2; the copy's invokeSuspend finishes inside this call and Unit is
        // returned.
        SetDownloadLyrics copy = (SetDownloadLyrics) create((R1.b_2) value, (O6.d_2) completion);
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
        snapshot.e(PlaybackKeys.downloadLyrics, enabled);
        return kotlin.Unit.INSTANCE;
    }
}
