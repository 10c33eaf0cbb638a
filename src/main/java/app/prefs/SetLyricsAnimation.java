/*
 * Function2 block holding a LikedSongsManager; given an R1.b_2, it stores that manager's animation
 * field under PlaybackKeys.lyricsAnimation.
 */
package app.prefs;

import kotlin.jvm.functions.Function2;

public final class SetLyricsAnimation extends Q6.i_2 implements Function2 {

    public Object snapshot;
    public final LikedSongsManager source;

    public SetLyricsAnimation(LikedSongsManager source, O6.d_2 continuation) {
        super(2, continuation);
        this.source = source;
    }

    @Override
    public final O6.d_2 create(Object value, O6.d_2 continuation) {
        // The copy shares the same source object, not a copy of its fields.
        SetLyricsAnimation copy = new SetLyricsAnimation(source, continuation);
        copy.snapshot = value;
        return copy;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        SetLyricsAnimation copy = (SetLyricsAnimation) create((R1.b_2) value, (O6.d_2) completion);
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
        // animation is read when the block runs, not when it is built, so whatever source holds at
        // invocation is what gets stored.
        snapshot.e(PlaybackKeys.lyricsAnimation, source.animation);
        return kotlin.Unit.INSTANCE;
    }
}
